/*
 * Full-screen Dialog that plays a frame animation while work runs. On first creation it applies a
 * transparent status bar and inflates the progress layout. It then starts the AnimationDrawable
 * from the ImageView and stretches the window to fill the screen. Touches outside the dialog do
 * not cancel it.
 */
package cn.ralmero.hsf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.StatusBarUtils;

/**
 * 过渡效果动画弹框
 */
public class LoadingDialog extends Dialog {
	RelativeLayout progressLayout;

	public LoadingDialog(@NonNull Context context) {
		// R.style.progress_dialog supplies the dialog's theme.
		super(context,R.style.progress_dialog);
	}

	/**
	 * onCreate runs on the first show only; each show starts the animation again, as a cancel
	 * stops it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtils.applyTransparentStatusBar(getWindow(), getOwnerActivity());
		setContentView(R.layout.dialog_progress);
		progressLayout = findViewById(R.id.rl_progress);
		ImageView imageView = findViewById(R.id.iv_progress);
		// Throws ClassCastException if the layout's image is not an AnimationDrawable.
		final AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();

		Window dialogWindow = getWindow();
		if (dialogWindow != null) {
			// MATCH_PARENT on both sides, with centre gravity, makes the window cover the whole
			// screen.
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			dialogWindow.setGravity(Gravity.CENTER);
			dialogWindow.setAttributes(lp);
		}

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (animation != null) {
					animation.stop();
				}
			}
		});

		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				animation.start();
			}
		});

		// A back press can still cancel the dialog, which triggers the cancel listener above; only
		// outside touches are ignored.
		setCanceledOnTouchOutside(false);
	}

}
