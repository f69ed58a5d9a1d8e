/*
 * Asks the user to turn on notification permission, using the shared leave layout with fixed text.
 * Cancel dismisses the dialog and records a preference. Confirm goes to the caller's listener,
 * which handles opening settings and closing the dialog.
 */
package cn.ralmero.hsf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.PreferenceStore;

/**
 * 通知权限弹框
 */
public class NotificationDialog {
	private Context context;
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;
	TextView confirmButton;
	TextView cancelButton;
	TextView descText;

	public NotificationDialog(Context context) {
		this.context = context;
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show(View.OnClickListener listener) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		window.setContentView(R.layout.dialog_leave);
		confirmButton = window.findViewById(R.id.tv_exit_sure);
		cancelButton = window.findViewById(R.id.tv_exit_cancel);
		descText = window.findViewById(R.id.tv_leave_desc);
		descText.setText("检测您没有打开通知权限\n是否打开");
		confirmButton.setText("确定");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// Stores false under "isCanNotification" in PreferenceStore. It is written only
				// here, so closing the dialog by back press or an outside touch leaves the stored
				// value unchanged.
				PreferenceStore.getInstance().putBoolean("isCanNotification", false);
			}
		});
		confirmButton.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
