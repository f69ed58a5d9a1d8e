/*
 * Called when the user cancels a loading dialog; ApiSubscriber reacts by unsubscribing.
 */
package cn.ralmero.hsf.net;

public interface CancelListener {
    void onCancel();
}
