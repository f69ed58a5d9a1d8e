// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.doodle;

import com.netease.nimlib.sdk.rts.RTSManager2;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Per session: keeps the transactions this device sent (to send them again on sync), sends them on
 * the session's RTS data tunnel, and hands received data to the session's DoodleView.
 */
public class TransactionCenter {
    private static final TransactionCenter instance = new TransactionCenter();

    private final Map<String, List<Transaction>> sent = new HashMap<>();
    private final Map<String, DoodleView> views = new HashMap<>();
    private final Map<String, OnlineStatusObserver> statusObservers = new HashMap<>();

    public static TransactionCenter getInstance() {
        return instance;
    }

    /** toAccount: null for everyone in the session. */
    public void sendToRemote(String sessionId, String toAccount, List<Transaction> transactions) {
        List<Transaction> list = sent.get(sessionId);
        if (list == null) {
            list = new ArrayList<>();
            sent.put(sessionId, list);
        }
        list.addAll(transactions);
        send(sessionId, toAccount, transactions);
    }

    /** Sends everything this device sent in the session again. */
    void sendSync(String sessionId, String toAccount) {
        List<Transaction> list = sent.get(sessionId);
        if (list != null) {
            send(sessionId, toAccount, list);
        }
    }

    void send(String sessionId, String toAccount, List<Transaction> transactions) {
        byte[] data = Transaction.pack(transactions).getBytes(StandardCharsets.UTF_8);
        RTSManager2.getInstance().sendData(new RTSTunData(sessionId, toAccount, data, data.length));
    }

    /** Data from account on the session's tunnel, in the Transaction format. */
    public void onReceive(String sessionId, String account, String data) {
        DoodleView view = views.get(sessionId);
        if (view != null && data != null) {
            view.onReceive(account, Transaction.unpack(data));
        }
    }

    public void onNetWorkChange(String sessionId, boolean isConnected) {
        OnlineStatusObserver observer = statusObservers.get(sessionId);
        if (observer != null) {
            observer.onNetWorkChange(isConnected);
        }
    }

    public void registerOnlineStatusObserver(String sessionId, OnlineStatusObserver observer) {
        statusObservers.put(sessionId, observer);
    }

    void registerView(String sessionId, DoodleView view) {
        views.put(sessionId, view);
    }

    void unregisterView(String sessionId, DoodleView view) {
        if (views.get(sessionId) == view) {
            views.remove(sessionId);
        }
    }
}
