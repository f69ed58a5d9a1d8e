// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/** The logged-in account's friends; the typed text goes to the friend chosen in the list. */
public class ContactsFragment extends Fragment {
    private ListInputLayout layout;
    private List<String> friends;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new ListInputLayout(getContext());
        layout.listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Sending typed text to the chosen friend is this stub's own behaviour; the UIKit contacts
        // fragment shows its list with no message input.
        layout.sendButton.setOnClickListener(v -> {
            int position = layout.listView.getCheckedItemPosition();
            String text = layout.takeText();
            if (position != AbsListView.INVALID_POSITION && text != null) {
                NIMClient.getService(MsgService.class).sendMessage(
                        MessageBuilder.createTextMessage(friends.get(position), SessionTypeEnum.P2P, text), false);
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        friends = NIMClient.getService(FriendService.class).getFriendAccounts();
        layout.show(friends);
    }
}
