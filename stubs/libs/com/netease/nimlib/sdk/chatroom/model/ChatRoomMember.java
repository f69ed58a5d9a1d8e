// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

/** A member as it entered; enter time and update time are the same. Members have no avatar here. */
public class ChatRoomMember {
    private String roomId;
    private final String account;
    private final MemberType memberType;
    private final String nick;
    private final long enterTime;

    public ChatRoomMember(String roomId, String account, MemberType memberType, String nick, long enterTime) {
        this.roomId = roomId;
        this.account = account;
        this.memberType = memberType;
        this.nick = nick;
        this.enterTime = enterTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return null;
    }

    public long getUpdateTime() {
        return enterTime;
    }

    public long getEnterTime() {
        return enterTime;
    }
}
