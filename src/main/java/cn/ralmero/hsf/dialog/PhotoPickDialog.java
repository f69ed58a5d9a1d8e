/*
 * Offers two choices, camera or photo, as buttons in a custom dialog. Both clicks pass straight to
 * the caller's listeners. The dialog does not dismiss itself on either, so the listeners should
 * call dismiss().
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
 * 选择照片弹框
 */
public class PhotoPickDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;
	TextView cameraButton;
	TextView photoButton;

	public PhotoPickDialog(Context context) {
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		// A back press or an outside touch closes it without calling either listener.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public void show(View.OnClickListener cameraListener, View.OnClickListener photoListener) {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		window.setContentView(R.layout.dialog_photo);
		cameraButton = window.findViewById(R.id.tv_doodle_camera);
		photoButton = window.findViewById(R.id.tv_doodle_photo);
		cameraButton.setOnClickListener(cameraListener);
		photoButton.setOnClickListener(photoListener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
