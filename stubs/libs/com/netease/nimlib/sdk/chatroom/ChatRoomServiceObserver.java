// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** The chat room's observers; ChatRoomService tells them, on the main thread. */
public class ChatRoomServiceObserver {
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new ArrayList<>();
    private final List<Observer<ChatRoomKickOutEvent>> kickOutObservers = new ArrayList<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        update(statusObservers, observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        update(kickOutObservers, observer, register);
    }

    /** Messages and member notices that reach this device (not the ones it sends). */
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        update(messageObservers, observer, register);
    }

    private static <T> void update(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    /** The observers registered when the event reaches the main thread hear it. */
    private static <T> void notify(final List<Observer<T>> observers, final T event) {
        MainThreadFuture.post(() -> {
            for (Observer<T> observer : new ArrayList<>(observers)) {
                observer.onEvent(event);
            }
        });
    }

    void notifyStatus(ChatRoomStatusChangeData data) {
        notify(statusObservers, data);
    }

    void notifyKickOut(ChatRoomKickOutEvent event) {
        notify(kickOutObservers, event);
    }

    void notifyMessage(IMMessage message) {
        List<IMMessage> list = new ArrayList<>(1);
        list.add(message);
        notify(messageObservers, list);
    }
}
