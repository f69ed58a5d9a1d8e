/*
 * Takes error text that ApiSubscriber would otherwise show as a toast.
 */
package cn.ralmero.hsf.net;

public interface ErrorCallback {
    void onError(String error);
}
