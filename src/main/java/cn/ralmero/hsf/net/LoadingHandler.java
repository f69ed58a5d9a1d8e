/*
 * Handler that holds at most one ProgressDialog for a request: showDialog creates and shows it,
 * dismissDialog closes and forgets it, and SHOW_DIALOG or DISMISS_DIALOG messages run the same
 * actions on the handler's thread. When cancelable, a user cancel is passed to the CancelListener.
 */
package cn.ralmero.hsf.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

public class LoadingHandler extends Handler {

    private ProgressDialog progressDialog;
    private Context context;
    private CancelListener cancelListener;
    private boolean cancelable;
    public static final int SHOW_DIALOG = 1;
    public static final int DISMISS_DIALOG = 2;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a thread that has one, such as the main thread.
     */
    public LoadingHandler(Context context, CancelListener cancelListener, boolean cancelable) {
        this.context = context;
        this.cancelListener = cancelListener;
        this.cancelable = cancelable;
    }

    public void showDialog() {
        // Only the first call creates a dialog; later calls do nothing while one is held.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(cancelable);
            if (cancelable) {
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelListener.onCancel();
                    }
                });
            }
            if (!progressDialog.isShowing()) {
                // The dialog is shown only for an activity that is not finishing; with any other
                // context it is created but not shown.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        progressDialog.show();
                    }
                } else if (context instanceof AppCompatActivity) {
                    if (!((AppCompatActivity) context).isFinishing()) {
                        progressDialog.show();
                    }
                }
            }
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_DIALOG:
                showDialog();
                break;
            case DISMISS_DIALOG:
                dismissDialog();
                break;
        }
    }

}
