package cn.ralmero.hsf.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly. Messages that arrive after the owner has been collected
 * are dropped.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T t = owner.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    /**
     * Runs on the handler's thread with the owner, which is still alive.
     */
    protected abstract void handleMessage(Message msg, T owner);
}
