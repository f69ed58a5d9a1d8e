// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The P2P sessions with their last message, latest first; the typed text goes to the session chosen. */
public class RecentContactsFragment extends Fragment {
    private ListInputLayout layout;
    private final List<String> sessionIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new ListInputLayout(getContext());
        layout.listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        layout.sendButton.setOnClickListener(v -> {
            int position = layout.listView.getCheckedItemPosition();
            String text = layout.takeText();
            if (position != AbsListView.INVALID_POSITION && text != null) {
                NIMClient.getService(MsgService.class).sendMessage(
                        MessageBuilder.createTextMessage(sessionIds.get(position), SessionTypeEnum.P2P, text), false);
                layout.listView.clearChoices();
                refresh();
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        sessionIds.clear();
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> session : NIMClient.getService(MsgService.class).querySessions().entrySet()) {
            List<IMMessage> messages = session.getValue();
            sessionIds.add(0, session.getKey());
            lines.add(0, session.getKey() + ": " + messages.get(messages.size() - 1).getContent());
        }
        layout.show(lines);
    }
}
