// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the sent P2P messages per session of each account, read and written for the logged-in one;
 * there is no other device to deliver them to.
 */
public class MsgService {
    private final Map<String, Map<String, List<IMMessage>>> accounts = new HashMap<>();

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Map<String, List<IMMessage>> sessions = querySessions();
        List<IMMessage> list = sessions.remove(message.getSessionId());
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        // re-inserted so that the most recent session comes last
        sessions.put(message.getSessionId(), list);
        return MainThreadFuture.success(null);
    }

    /** The logged-in account's sessions with their messages, oldest session first. */
    public Map<String, List<IMMessage>> querySessions() {
        String account = NIMClient.getService(AuthService.class).getAccount();
        Map<String, List<IMMessage>> sessions = accounts.get(account);
        if (sessions == null) {
            sessions = new LinkedHashMap<>();
            accounts.put(account, sessions);
        }
        return sessions;
    }
}
