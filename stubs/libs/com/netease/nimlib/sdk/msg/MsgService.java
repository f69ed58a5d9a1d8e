// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Keeps the sent P2P messages per session; there is no other device to deliver them to. */
public class MsgService {
    private final Map<String, List<IMMessage>> sessions = new LinkedHashMap<>();

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        List<IMMessage> list = sessions.remove(message.getSessionId());
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(message);
        // re-inserted so that the most recent session comes last
        sessions.put(message.getSessionId(), list);
        return MainThreadFuture.success(null);
    }

    /** Every session's messages, oldest session first. */
    public Map<String, List<IMMessage>> querySessions() {
        return sessions;
    }
}
