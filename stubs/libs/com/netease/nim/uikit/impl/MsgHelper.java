// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.MeetingCommandAttachment;
import com.netease.nim.uikit.api.model.chatroom.MeetingOptCommand;
import com.netease.nim.uikit.impl.cache.ChatRoomMemberCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/** Sends meeting commands through the chat room; ChatRoomMemberCache hands received ones to its observers. */
public class MsgHelper {
    private static final MsgHelper instance = new MsgHelper();

    public static MsgHelper getInstance() {
        return instance;
    }

    /** To the whole room, with the room's permitted accounts. */
    public void sendCustomMsg(String roomId, MeetingOptCommand command) {
        send(roomId, new MeetingCommandAttachment(command.getValue(), null,
                ChatRoomMemberCache.getInstance().getPermissionMems(roomId)));
    }

    /** To one account of the room. */
    public void sendP2PCustomNotification(String roomId, int command, String toAccount, List<String> accounts) {
        send(roomId, new MeetingCommandAttachment(command, toAccount, accounts));
    }

    private void send(String roomId, MeetingCommandAttachment attachment) {
        IMMessage message = new IMMessage(roomId, SessionTypeEnum.ChatRoom, NimUIKit.getAccount(), null, attachment);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false);
    }
}
