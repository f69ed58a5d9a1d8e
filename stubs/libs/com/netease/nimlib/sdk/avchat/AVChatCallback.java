// Stand-in for the NetEase NIM SDK (audio/video chat); not the vendor's code.
package com.netease.nimlib.sdk.avchat;

public interface AVChatCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
