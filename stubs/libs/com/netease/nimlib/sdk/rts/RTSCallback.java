// Stand-in for the NetEase NIM SDK (real-time data sessions); not the vendor's code.
package com.netease.nimlib.sdk.rts;

public interface RTSCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
