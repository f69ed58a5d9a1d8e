/*
 * Asks the user to confirm exiting, using a custom layout inside an AlertDialog. show() sets the
 * layout each time and wires cancel to dismiss. It hands the confirm click to the caller's
 * listener, which must close the dialog itself if needed.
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
 * 退出弹框
 */
public class ExitDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;

	public ExitDialog(Context context) {
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		// An empty BitmapDrawable draws nothing, leaving only the layout's own background.
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
	}

	public void show(View.OnClickListener listener) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		window.setContentView(R.layout.dialog_exit);
		TextView cancelButton = window.findViewById(R.id.tv_exit_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Confirm does not close the dialog; the listener decides what happens.
		window.findViewById(R.id.tv_exit_sure).setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
