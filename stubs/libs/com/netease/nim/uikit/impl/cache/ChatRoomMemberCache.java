// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.impl.cache;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.chatroom.MeetingCommandAttachment;
import com.netease.nim.uikit.api.model.chatroom.MeetingOptCommand;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per room: the accounts with permission to speak, the raised hands, the video slot map and the
 * members. It listens to the chat room and tells its observers of members coming and going and of
 * the meeting commands (MeetingCommandAttachment) that other accounts send to this one or to the room.
 */
public class ChatRoomMemberCache {
    public interface MeetingControlObserver {
        void onAccept(String roomId);

        void onReject(String roomId);

        void onPermissionResponse(String roomId, List<String> accounts);

        void onSaveMemberPermission(String roomId, List<String> accounts);

        void onSendMyPermission(String roomId, String fromAccount);

        void onHandsUp(String roomId, String account);

        void onHandsDown(String roomId, String account);

        void onStatusNotify(String roomId, List<String> accounts);
    }

    public interface RoomMemberChangedObserver {
        void onRoomMemberIn(ChatRoomMember member);

        void onRoomMemberExit(ChatRoomMember member);
    }

    public interface RoomInfoChangedObserver {
        void onRoomInfoUpdate(IMMessage message);
    }

    private static ChatRoomMemberCache instance;

    private final Map<String, List<String>> permissions = new HashMap<>();
    private final Map<String, Set<String>> handsUp = new HashMap<>();
    private final Set<String> myHandsUpRooms = new HashSet<>();
    private final Map<String, Map<Integer, String>> imageMaps = new HashMap<>();
    private final Map<String, Map<String, ChatRoomMember>> members = new HashMap<>();
    /** Whether this account may draw on the board of the room it is in. */
    private boolean rtsOpen;

    private final List<MeetingControlObserver> meetingObservers = new ArrayList<>();
    private final List<RoomMemberChangedObserver> memberObservers = new ArrayList<>();

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    private ChatRoomMemberCache() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messages -> {
            for (IMMessage message : messages) {
                onReceive(message);
            }
        }, true);
    }

    // ---- permissions

    public boolean hasPermission(String roomId, String account) {
        List<String> list = permissions.get(roomId);
        return list != null && list.contains(account);
    }

    public void savePermissionMemberbyId(String roomId, String account) {
        List<String> list = permissions.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            permissions.put(roomId, list);
        }
        if (!list.contains(account)) {
            list.add(account);
        }
    }

    public void removePermissionMem(String roomId, String account) {
        List<String> list = permissions.get(roomId);
        if (list != null) {
            list.remove(account);
        }
    }

    /** The room's permitted accounts, or null before the first one. */
    public List<String> getPermissionMems(String roomId) {
        return permissions.get(roomId);
    }

    public void setRTSOpen(boolean open) {
        rtsOpen = open;
    }

    public boolean isRTSOpen() {
        return rtsOpen;
    }

    // ---- hands up

    public void saveMyHandsUpDown(String roomId, boolean up) {
        if (up) {
            myHandsUpRooms.add(roomId);
        } else {
            myHandsUpRooms.remove(roomId);
        }
    }

    public boolean isMyHandsUp(String roomId) {
        return myHandsUpRooms.contains(roomId);
    }

    public void saveMemberHandsUpDown(String roomId, String account, boolean up) {
        Set<String> set = handsUp.get(roomId);
        if (set == null) {
            set = new HashSet<>();
            handsUp.put(roomId, set);
        }
        if (up) {
            set.add(account);
        } else {
            set.remove(account);
        }
    }

    public boolean isHansUp(String roomId, String account) {
        Set<String> set = handsUp.get(roomId);
        return set != null && set.contains(account);
    }

    public void removeHandsUpMem(String roomId, String account) {
        saveMemberHandsUpDown(roomId, account, false);
    }

    public void clearAllHandsUp(String roomId) {
        handsUp.remove(roomId);
    }

    // ---- video slots (slot index -> account)

    public Map<Integer, String> getImageMap(String roomId) {
        return imageMaps.get(roomId);
    }

    public void saveImageMap(String roomId, Map<Integer, String> map) {
        imageMaps.put(roomId, map);
    }

    // ---- members

    public void saveMyMember(ChatRoomMember member) {
        saveMember(member);
    }

    private void saveMember(ChatRoomMember member) {
        Map<String, ChatRoomMember> map = members.get(member.getRoomId());
        if (map == null) {
            map = new HashMap<>();
            members.put(member.getRoomId(), map);
        }
        map.put(member.getAccount(), member);
    }

    public void clearRoomCache(String roomId) {
        permissions.remove(roomId);
        handsUp.remove(roomId);
        myHandsUpRooms.remove(roomId);
        imageMaps.remove(roomId);
        members.remove(roomId);
        rtsOpen = false;
    }

    public void fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit,
                                 final SimpleCallback<List<ChatRoomMember>> callback) {
        NIMClient.getService(ChatRoomService.class).fetchRoomMembers(roomId, type, time, limit)
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> result) {
                        for (ChatRoomMember member : result) {
                            saveMember(member);
                        }
                        callback.onResult(true, result, 200);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onResult(false, null, code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onResult(false, null, 0);
                    }
                });
    }

    // ---- observers

    public void registerMeetingControlObserver(MeetingControlObserver observer, boolean register) {
        if (register) {
            meetingObservers.add(observer);
        } else {
            meetingObservers.remove(observer);
        }
    }

    public void registerRoomMemberChangedObserver(RoomMemberChangedObserver observer, boolean register) {
        if (register) {
            memberObservers.add(observer);
        } else {
            memberObservers.remove(observer);
        }
    }

    /** Room info never changes in the stand-in's rooms, so these observers are never called. */
    public void registerRoomInfoChangedObserver(RoomInfoChangedObserver observer, boolean register) {
    }

    private void onReceive(IMMessage message) {
        String roomId = message.getSessionId();
        if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
            ChatRoomNotificationAttachment notice = (ChatRoomNotificationAttachment) message.getAttachment();
            for (ChatRoomMember member : notice.getMembers()) {
                boolean in = notice.getType() == ChatRoomNotificationAttachment.Type.MEMBER_IN;
                if (in) {
                    saveMember(member);
                } else if (members.containsKey(roomId)) {
                    members.get(roomId).remove(member.getAccount());
                }
                for (RoomMemberChangedObserver observer : new ArrayList<>(memberObservers)) {
                    if (in) {
                        observer.onRoomMemberIn(member);
                    } else {
                        observer.onRoomMemberExit(member);
                    }
                }
            }
        } else if (message.getAttachment() instanceof MeetingCommandAttachment) {
            MeetingCommandAttachment command = (MeetingCommandAttachment) message.getAttachment();
            // Commands for one account arrive here as room messages filtered by toAccount, unlike
            // the UIKit, where MsgHelper sends them as P2P custom notifications that never reach
            // the room.
            if (command.getToAccount() == null || command.getToAccount().equals(NimUIKit.getAccount())) {
                for (MeetingControlObserver observer : new ArrayList<>(meetingObservers)) {
                    dispatch(observer, roomId, message.getFromAccount(), command);
                }
            }
        }
    }

    private static void dispatch(MeetingControlObserver observer, String roomId, String from, MeetingCommandAttachment command) {
        // each observer gets its own copy of the accounts: the app changes the list it is given
        List<String> accounts = new ArrayList<>(command.getAccounts());
        MeetingOptCommand type = MeetingOptCommand.typeOfValue(command.getCommand());
        if (type == null) {
            return;
        }
        switch (type) {
            case ALL_STATUS:
                if (command.getToAccount() == null) {
                    observer.onStatusNotify(roomId, accounts);
                } else {
                    observer.onSaveMemberPermission(roomId, accounts);
                }
                break;
            case GET_STATUS:
                observer.onSendMyPermission(roomId, from);
                break;
            case STATUS_RESPONSE:
                observer.onPermissionResponse(roomId, accounts);
                break;
            case SPEAK_REQUEST:
                observer.onHandsUp(roomId, from);
                break;
            case SPEAK_REQUEST_CANCEL:
                observer.onHandsDown(roomId, from);
                break;
            case SPEAK_ACCEPT:
                observer.onAccept(roomId);
                break;
            case SPEAK_REJECT:
                observer.onReject(roomId);
                break;
        }
    }
}
