// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.Collections;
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

    /** No other client is ever online: a registering observer hears an empty list. */
    public void observeOtherClients(final Observer<List<OnlineClient>> observer, boolean register) {
        if (register) {
            MainThreadFuture.post(() -> observer.onEvent(Collections.<OnlineClient>emptyList()));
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
