// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
