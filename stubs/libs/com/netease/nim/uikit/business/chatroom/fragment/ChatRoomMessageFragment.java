// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.business.chatroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** The text messages of the room given to init(), oldest first, and an input that sends one. */
public class ChatRoomMessageFragment extends Fragment {
    private ListInputLayout layout;
    private String roomId;

    private final Observer<List<IMMessage>> receiveObserver = messages -> refresh();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new ListInputLayout(getContext());
        layout.sendButton.setOnClickListener(v -> {
            String text = layout.takeText();
            if (roomId != null && text != null) {
                NIMClient.getService(ChatRoomService.class).sendMessage(
                        MessageBuilder.createTextMessage(roomId, SessionTypeEnum.ChatRoom, text), false);
                refresh();
            }
        });
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiveObserver, true);
        refresh();
        return layout;
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiveObserver, false);
        super.onDestroyView();
    }

    public void init(String roomId) {
        this.roomId = roomId;
        refresh();
    }

    /**
     * Only messages with text content are listed, as plain "account: text" lines, so pictures and
     * other message kinds never appear; the UIKit fragment instead shows each message of any kind
     * in its own list item.
     */
    private void refresh() {
        if (layout == null || roomId == null) {
            return;
        }
        List<String> lines = new ArrayList<>();
        for (IMMessage message : NIMClient.getService(ChatRoomService.class).getRoomMessages(roomId)) {
            if (message.getContent() != null) {
                lines.add(message.getFromAccount() + ": " + message.getContent());
            }
        }
        layout.show(lines);
    }

    /** Hides the soft keyboard of the input. */
    public void shouldCollapseInputPanel() {
        if (layout != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(layout.input.getWindowToken(), 0);
            layout.input.clearFocus();
        }
    }
}
