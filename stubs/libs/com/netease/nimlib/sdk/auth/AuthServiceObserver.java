// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /** The other devices logged in with this account; none unless a test adds one. */
    public final List<OnlineClient> otherClients = new ArrayList<>();

    /** A registering observer hears the other clients online now. */
    public void observeOtherClients(final Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            final List<OnlineClient> clients = new ArrayList<>(otherClients);
            MainThreadFuture.post(() -> observer.onEvent(clients));
        }
    }

    void notifyStatus(final StatusCode code) {
        MainThreadFuture.post(() -> {
            for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
                observer.onEvent(code);
            }
        });
    }
}
