/*
 * Collects a new name from a text field and passes it, trimmed, to OnRenameListener when the
 * confirm image is tapped. The dialog cannot be cancelled by back press or outside touches and
 * never closes itself, so the listener or caller must call dismiss(). show() also forces the soft
 * keyboard to stay visible for the input.
 */
package cn.ralmero.hsf.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import cn.ralmero.hsf.R;

/**
 * 修改名称弹框
 */
public class RenameDialog {
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	private Window window;
	EditText nameInput;
	ImageView confirmButton;
	OnRenameListener renameListener;

	public RenameDialog(Context context) {
		dialogBuilder = new AlertDialog.Builder(context);
		dialog = dialogBuilder.create();

		window = dialog.getWindow();
		window.setBackgroundDrawable(new BitmapDrawable());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
	}

	public void show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		window.setContentView(R.layout.dialog_change_name);
		nameInput = window.findViewById(R.id.et_change_name);
		confirmButton = window.findViewById(R.id.iv_change_name);
		// Clearing this flag lets the input method attach to the custom EditText placed in the
		// AlertDialog's window.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (renameListener != null) {
					// Trimmed, so "  abc  " arrives as "abc"; a blank field arrives as an empty
					// string.
					renameListener.onRename(nameInput.getText().toString().trim());
				}

			}
		});
	}

	public void setOnRenameListener(OnRenameListener listener) {
		this.renameListener = listener;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public interface OnRenameListener {
		void onRename(String newName);
	}
}
