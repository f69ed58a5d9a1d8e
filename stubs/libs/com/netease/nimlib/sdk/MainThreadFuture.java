// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that reaches the main thread in the order it was given, and its callback there,
 * whether the callback is set before or after.
 */
public class MainThreadFuture<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean arrived;
    private boolean aborted;
    private T result;
    private int code;
    private Throwable exception;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static <T> MainThreadFuture<T> success(T result) {
        MainThreadFuture<T> future = new MainThreadFuture<>();
        future.succeed(result);
        return future;
    }

    public static <T> MainThreadFuture<T> failure(int code) {
        MainThreadFuture<T> future = new MainThreadFuture<>();
        future.fail(code, null);
        return future;
    }

    public synchronized void succeed(T result) {
        this.result = result;
        post(this::arrive);
    }

    /** Fails with the code, or with the exception when there is one. */
    public synchronized void fail(int code, Throwable exception) {
        this.code = code;
        this.exception = exception;
        post(this::arrive);
    }

    private void arrive() {
        synchronized (this) {
            arrived = true;
        }
        answer();
    }

    private void answer() {
        RequestCallback<T> cb;
        synchronized (this) {
            cb = callback;
            callback = null;
            if (cb == null || aborted) {
                return;
            }
        }
        if (exception != null) {
            cb.onException(exception);
        } else if (code != 0) {
            cb.onFailed(code);
        } else {
            cb.onSuccess(result);
        }
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        if (arrived) {
            post(this::answer);
        }
    }

    @Override
    public synchronized boolean abort() {
        aborted = true;
        return !arrived;
    }
}
