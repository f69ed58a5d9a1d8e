/*
 * Receives each item that ApiSubscriber.onNext passes on.
 */
package cn.ralmero.hsf.net;

public interface ResultCallback<T> {
    public void onResult(T result);
}
