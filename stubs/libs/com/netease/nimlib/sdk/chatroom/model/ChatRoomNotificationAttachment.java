// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.List;
import java.util.Map;

/** A room notice that members came in or went out. */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    public enum Type {
        MEMBER_IN, MEMBER_EXIT
    }

    private final Type type;
    private final List<ChatRoomMember> members;

    public ChatRoomNotificationAttachment(Type type, List<ChatRoomMember> members) {
        this.type = type;
        this.members = members;
    }

    public Type getType() {
        return type;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    /** Notices carry no extension fields here. */
    public Map<String, Object> getExtension() {
        return null;
    }
}
