// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
//
// Chat rooms live in memory on this one device. A room is made on its first entry and its first
// member is the CREATOR; everyone after is a GUEST. What the logged-in account sends is kept in the
// room (getRoomMessages) and reaches no one else. Answers and observers run on the main thread.
//
// Test hooks (what the cloud would deliver from a second participant):
//   memberEnter(roomId, account, nick)  another account enters the room (created if new)
//   memberExit(roomId, account)         it leaves the room
//   receiveMessage(roomId, fromAccount, text, attachment)
//                                       it sends a text (attachment null) or an attachment message,
//                                       e.g. a uikit MeetingCommandAttachment for meeting commands
//   kickMember(roomId, <logged-in account>, null) is a manager kicking this device out.
//   blackList(roomId, account)          a manager puts the account on the room's black list:
//                                       its entries fail from then on
//   closeRoom(roomId)                   the room is closed: its members are kicked out (room
//                                       invalid) and entries fail, as for a room that does not exist
// Member notices and messages reach this device only while its account is in the room.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoomService {
    /** Not logged in. */
    private static final int CODE_UNLOGIN = 1000;
    /** No such room, or no such member in it. */
    private static final int CODE_NOT_FOUND = 404;
    /** On the room's black list. */
    private static final int CODE_BLACK_LIST = 13003;

    private static class Room {
        final ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final List<IMMessage> messages = new ArrayList<>();

        Room(String roomId) {
            info = new ChatRoomInfo(roomId);
        }
    }

    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final Set<String> closedRooms = new HashSet<>();
    private final Set<String> blackList = new HashSet<>();
    private long lastEnterTime;

    private static ChatRoomServiceObserver observer() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }

    private static String myAccount() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        String account = myAccount();
        int refused = account == null ? CODE_UNLOGIN : closedRooms.contains(roomId) ? CODE_NOT_FOUND
                : blackList.contains(roomId + "/" + account) ? CODE_BLACK_LIST : 0;
        if (refused != 0) {
            enterErrors.put(roomId, refused);
            return MainThreadFuture.failure(refused);
        }
        enterErrors.remove(roomId);
        observer().notifyStatus(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINING));
        ChatRoomMember member = addMember(roomId, account, null);
        observer().notifyStatus(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        MainThreadFuture<EnterChatRoomResultData> future =
                MainThreadFuture.success(new EnterChatRoomResultData(rooms.get(roomId).info, member));
        notifyMembers(ChatRoomNotificationAttachment.Type.MEMBER_IN, member);
        return future;
    }

    public void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null) {
            room.members.remove(myAccount());
        }
    }

    /** The code of the room's last failed entry, 0 if none. */
    public int getEnterErrorCode(String roomId) {
        Integer code = enterErrors.get(roomId);
        return code == null ? 0 : code;
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? MainThreadFuture.<ChatRoomInfo>failure(CODE_NOT_FOUND) : MainThreadFuture.success(room.info);
    }

    /** Members of the type, latest entry first, that entered before time (0: from the latest on), at most limit. */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return MainThreadFuture.failure(CODE_NOT_FOUND);
        }
        List<ChatRoomMember> result = new ArrayList<>();
        List<ChatRoomMember> members = new ArrayList<>(room.members.values());
        Collections.reverse(members);
        for (ChatRoomMember member : members) {
            boolean guest = member.getMemberType() == MemberType.GUEST;
            if (guest == (type == MemberQueryType.GUEST) && (time == 0 || member.getEnterTime() < time) && result.size() < limit) {
                result.add(member);
            }
        }
        return MainThreadFuture.success(result);
    }

    /** Takes the member out of the room; the room hears it leave, or this device hears its own kick-out. */
    public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null ? null : room.members.remove(account);
        if (member == null) {
            return MainThreadFuture.failure(CODE_NOT_FOUND);
        }
        if (account.equals(myAccount())) {
            observer().notifyKickOut(new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER));
        } else {
            notifyMembers(ChatRoomNotificationAttachment.Type.MEMBER_EXIT, member);
        }
        return MainThreadFuture.success(null);
    }

    /** Sends a message of this device into the room named by its session id. */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Room room = rooms.get(message.getSessionId());
        if (room == null) {
            return MainThreadFuture.failure(CODE_NOT_FOUND);
        }
        room.messages.add(message);
        return MainThreadFuture.success(null);
    }

    /** Every message sent into or received in the room, oldest first. */
    public List<IMMessage> getRoomMessages(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new ArrayList<IMMessage>() : new ArrayList<>(room.messages);
    }

    public void memberEnter(String roomId, String account, String nick) {
        notifyMembers(ChatRoomNotificationAttachment.Type.MEMBER_IN, addMember(roomId, account, nick));
    }

    public void memberExit(String roomId, String account) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null ? null : room.members.remove(account);
        if (member != null) {
            notifyMembers(ChatRoomNotificationAttachment.Type.MEMBER_EXIT, member);
        }
    }

    public void receiveMessage(String roomId, String fromAccount, String text, MsgAttachment attachment) {
        IMMessage message = new IMMessage(roomId, SessionTypeEnum.ChatRoom, fromAccount, text, attachment);
        rooms.get(roomId).messages.add(message);
        deliver(message);
    }

    public void blackList(String roomId, String account) {
        blackList.add(roomId + "/" + account);
    }

    public void closeRoom(String roomId) {
        closedRooms.add(roomId);
        Room room = rooms.remove(roomId);
        if (room != null && room.members.containsKey(myAccount())) {
            observer().notifyKickOut(new ChatRoomKickOutEvent(ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID));
        }
    }

    private ChatRoomMember addMember(String roomId, String account, String nick) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId);
            rooms.put(roomId, room);
        }
        // entry times rise strictly, so that paging by time never skips a member
        lastEnterTime = Math.max(System.currentTimeMillis(), lastEnterTime + 1);
        MemberType type = room.members.isEmpty() ? MemberType.CREATOR : MemberType.GUEST;
        ChatRoomMember member = new ChatRoomMember(roomId, account, type, nick, lastEnterTime);
        room.members.put(account, member);
        return member;
    }

    private void notifyMembers(ChatRoomNotificationAttachment.Type type, ChatRoomMember member) {
        List<ChatRoomMember> members = new ArrayList<>(1);
        members.add(member);
        deliver(new IMMessage(member.getRoomId(), SessionTypeEnum.ChatRoom, member.getAccount(), null,
                new ChatRoomNotificationAttachment(type, members)));
    }

    private void deliver(IMMessage message) {
        Room room = rooms.get(message.getSessionId());
        if (room != null && room.members.containsKey(myAccount())) {
            observer().notifyMessage(message);
        }
    }
}
