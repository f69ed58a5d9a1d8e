/*
 * RxJava subscriber that wraps one request: onStart shows a loading dialog when showDialog is
 * true, each emitted item goes to the ResultCallback, and completion or error dismisses the
 * dialog. Network errors always become toasts, while API and HTTP or parse failures go to the
 * ErrorCallback when one is given and otherwise to a toast. Cancelling the dialog calls onCancel,
 * which unsubscribes so no further callbacks arrive.
 */
package cn.ralmero.hsf.net;

import android.content.Context;
import android.text.TextUtils;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.utils.ToastUtils;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;
import rx.Subscriber;

public class ApiSubscriber<T> extends Subscriber<T> implements CancelListener {

    /**
     * Shown inside server_error_format for unknown-host errors, HTTP error statuses and unreadable
     * responses.
     */
    private static final int ERROR_CODE = 5001;
    private ResultCallback<T> resultCallback;
    private Context context;
    private boolean showDialog;
    private LoadingHandler loadingHandler;
    private ErrorCallback errorCallback;

    /**
     * Shows the loading dialog by default.
     */
    public ApiSubscriber(ResultCallback<T> callback, Context context) {
        this(callback, context, true);
    }

    public ApiSubscriber(ResultCallback<T> callback, Context context, boolean showDialog) {
        this.resultCallback = callback;
        this.context = context;
        this.showDialog = showDialog;
        if (showDialog) {
            loadingHandler = new LoadingHandler(context, this, true);
        }
    }

    /**
     * Like the three-argument form, plus a callback that takes error text in place of a toast.
     */
    public ApiSubscriber(ResultCallback<T> callback, Context context, boolean showDialog, ErrorCallback errorCallback) {
        this.resultCallback = callback;
        this.context = context;
        this.showDialog = showDialog;
        if (showDialog) {
            loadingHandler = new LoadingHandler(context, this, true);
        }
        this.errorCallback = errorCallback;
    }


    @Override
    public void onStart() {
        showLoading();
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is dismissed first; a throwable matching none of the branches below shows
        // nothing further.
        hideLoading();
        // These three checks must stay before the IOException branch below, because all three are
        // IOException subclasses and would otherwise be reported as a server error.
        if (e instanceof SocketTimeoutException) {
            ToastUtils.showShortToast(context, R.string.net_disconnect);
        } else if (e instanceof ConnectException) {
            ToastUtils.showShortToast(context, R.string.net_disconnect);
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showShortToast(context, context.getString(R.string.server_error_format, ERROR_CODE));
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            // With an ErrorCallback the text always goes there; otherwise it is toasted unless it
            // is empty or one of the fixed values listed below, which are dropped silently.
            if (errorCallback != null) {
                errorCallback.onError(exception.getErrorMessage());
            } else if (!TextUtils.equals(exception.getErrorMessage(), "error_key")
                    && !TextUtils.equals(exception.getErrorMessage(), "success")
                    && !TextUtils.equals(exception.getErrorMessage(), "error")
                    && !TextUtils.equals(exception.getErrorMessage(), "")
                    && !TextUtils.equals(exception.getErrorMessage(), "获取数据失败")) {
                ToastUtils.showShortToast(context, exception.getErrorMessage());
            }
        } else if (e instanceof HttpException || e instanceof JsonParseException || e instanceof IOException) {
            // An error status, or an answer that cannot be read (malformed JSON is an IOException).
            String message = context.getString(R.string.server_error_format, ERROR_CODE);
            if (errorCallback != null) {
                errorCallback.onError(message);
            } else {
                ToastUtils.showShortToast(context, message);
            }
        }
    }

    @Override
    public void onNext(T t) {
        // Called for every item, so resultCallback must not be null.
        resultCallback.onResult(t);
    }


    private void showLoading() {
        if (loadingHandler != null) {
            loadingHandler.showDialog();
        }
    }

    private void hideLoading() {
        if (loadingHandler != null) {
            loadingHandler.dismissDialog();
            // Clearing the handler makes any later hideLoading call do nothing.
            loadingHandler = null;
        }
    }

    @Override
    public void onCancel() {
        // Invoked when the user cancels the loading dialog; unsubscribing stops further onNext,
        // onError and onCompleted calls.
        if (!isUnsubscribed()) {
            unsubscribe();
        }
    }
}
