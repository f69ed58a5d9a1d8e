/*
 * Landscape update prompt with its own layout, following the same flow as the portrait one. The
 * notes go into the description, and the update image's click is handed to the caller. It can't be
 * cancelled by back press or outside touches; only dismiss() closes it.
 */
package cn.ralmero.hsf.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.ralmero.hsf.R;

/**
 * 版本更新弹框(横屏)
 */
public class UpdateLandDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;

	public UpdateLandDialog(Context context) {
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();
		window = dialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	public void show(String updateDesc, View.OnClickListener listener) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Set after show() so this layout replaces the dialog's default content.
		window.setContentView(R.layout.dialog_update_land);
		TextView descText = window.findViewById(R.id.tv_update_desc);
		descText.setText(updateDesc);
		window.findViewById(R.id.iv_update).setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
