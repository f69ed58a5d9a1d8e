// Stand-in for the NetEase NIM SDK (real-time data sessions); not the vendor's code.
//
// One device: creating, joining and leaving a session succeed, reported on the main thread to the
// callbacks and the session's channel observers. Data sent goes to no other device.
// Test hook: receiveData(sessionId, fromAccount, text) is data arriving from another account
// (for a whiteboard, text in the rtskit Transaction format).
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTSManager2 {
    private static final RTSManager2 instance = new RTSManager2();

    private final Map<String, List<RTSChannelStateObserver>> channelObservers = new HashMap<>();
    private final Map<String, List<Observer<RTSTunData>>> dataObservers = new HashMap<>();

    public static RTSManager2 getInstance() {
        return instance;
    }

    private static <T> List<T> list(Map<String, List<T>> map, String sessionId) {
        List<T> list = map.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            map.put(sessionId, list);
        }
        return list;
    }

    private static <T> void succeed(final RTSCallback<T> callback, final T result) {
        if (callback != null) {
            MainThreadFuture.post(() -> callback.onSuccess(result));
        }
    }

    public void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register) {
        if (register) {
            list(channelObservers, sessionId).add(observer);
        } else {
            list(channelObservers, sessionId).remove(observer);
        }
    }

    public void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register) {
        if (register) {
            list(dataObservers, sessionId).add(observer);
        } else {
            list(dataObservers, sessionId).remove(observer);
        }
    }

    public void createSession(String sessionId, String extra, RTSCallback<Void> callback) {
        succeed(callback, null);
    }

    public void joinSession(final String sessionId, boolean record, RTSCallback<RTSData> callback) {
        succeed(callback, new RTSData());
        MainThreadFuture.post(() -> {
            for (RTSChannelStateObserver observer : new ArrayList<>(list(channelObservers, sessionId))) {
                observer.onConnectResult(sessionId, RTSTunnelType.DATA, sessionId.hashCode(), 200, null);
                observer.onChannelEstablished(sessionId, RTSTunnelType.DATA);
            }
        });
    }

    public void leaveSession(String sessionId, RTSCallback<Void> callback) {
        succeed(callback, null);
    }

    /** Sends on the session's data tunnel; no other device is there to receive it. */
    public boolean sendData(RTSTunData data) {
        return true;
    }

    public void receiveData(final String sessionId, String fromAccount, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        final RTSTunData data = new RTSTunData(sessionId, fromAccount, bytes, bytes.length);
        MainThreadFuture.post(() -> {
            for (Observer<RTSTunData> observer : new ArrayList<>(list(dataObservers, sessionId))) {
                observer.onEvent(data);
            }
        });
    }
}
