/*
 * Generic prompt that shows a caller-supplied message and confirm label on the shared leave
 * layout. It cannot be cancelled, so the user must tap cancel, which dismisses, or confirm, which
 * goes to the caller's listener. getDialog() exposes the underlying AlertDialog for callers that
 * need more control, such as checking isShowing().
 */
package cn.ralmero.hsf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.ralmero.hsf.R;

/**
 * 提示框
 */
public class MessageDialog {
	private Context context;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;
	TextView confirmButton;
	TextView cancelButton;
	TextView descText;

	public MessageDialog(Context context) {
		this.context = context;
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		// Back press and outside touches do nothing; only the buttons or dismiss() close it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show(String desc, String confirmTxt, View.OnClickListener listener) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		// Set after show(). Calling show() again while the dialog is open only updates the text
		// and the listener.
		window.setContentView(R.layout.dialog_leave);
		confirmButton = window.findViewById(R.id.tv_exit_sure);
		cancelButton = window.findViewById(R.id.tv_exit_cancel);
		descText = window.findViewById(R.id.tv_leave_desc);
		descText.setText(desc);
		confirmButton.setText(confirmTxt);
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

	public AlertDialog getDialog() {
		return dialog;
	}

}
