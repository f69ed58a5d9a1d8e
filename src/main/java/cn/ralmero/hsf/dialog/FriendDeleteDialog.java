/*
 * Asks the user to confirm deleting a friend. It reuses the generic leave layout and overwrites
 * its description and confirm text. Cancel dismisses the dialog. Confirm goes to the caller's
 * listener, which decides what to do and whether to dismiss.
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
 * 删除好友弹框
 */
public class FriendDeleteDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;

	public FriendDeleteDialog(Context context) {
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
		window.setContentView(R.layout.dialog_leave);
		TextView confirmButton = window.findViewById(R.id.tv_exit_sure);
		TextView cancelButton = window.findViewById(R.id.tv_exit_cancel);
		TextView descText = window.findViewById(R.id.tv_leave_desc);
		// These texts are replaced on every show, so other dialogs that use this layout keep their
		// own wording.
		descText.setText("确定删除好友？");
		confirmButton.setText("确定");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Confirm does not dismiss; the listener must call dismiss() when it is done.
		window.findViewById(R.id.tv_exit_sure).setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
