/*
 * Shows update notes in a dialog that cannot be closed by back press or outside touches. The only
 * action wired is the update image, whose click goes to the caller's listener. Until something
 * calls dismiss(), the dialog stays on screen.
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
 * 版本更新弹框
 */
public class UpdateDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;

	public UpdateDialog(Context context) {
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
		window.setContentView(R.layout.dialog_update);
		TextView descText = window.findViewById(R.id.tv_update_desc);
		// Set on every show, so a repeat call while the dialog is open replaces the notes.
		descText.setText(updateDesc);
		window.findViewById(R.id.iv_update).setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
