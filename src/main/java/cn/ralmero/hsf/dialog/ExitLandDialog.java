/*
 * Landscape exit confirmation, following the same flow as the portrait dialog but with its own
 * layout. show() sets the content after showing and keeps the two buttons in fields. Cancel closes
 * the dialog, and confirm goes to the caller's listener without dismissing.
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
 * 退出弹框(横屏)
 */
public class ExitLandDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;
	TextView cancelButton;
	TextView confirmButton;

	public ExitLandDialog(Context context) {
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	public void show(View.OnClickListener listener) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Set after show() so it replaces the dialog's default content. Each call rebinds both
		// button fields.
		window.setContentView(R.layout.dialog_exit_land);
		cancelButton = window.findViewById(R.id.tv_exit_cancel);
		confirmButton = window.findViewById(R.id.tv_exit_sure);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		confirmButton.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
