// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.business.session;

import android.app.Activity;
import android.os.Bundle;

import com.netease.nim.uikit.common.ui.ListInputLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/** The P2P chat with the account of the extra "account": its messages, oldest first, and the typed text sent to it. */
public class P2PChatActivity extends Activity {
    private ListInputLayout layout;
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra("account");
        setTitle(account);
        layout = new ListInputLayout(this);
        layout.sendButton.setOnClickListener(v -> {
            String text = layout.takeText();
            if (text != null) {
                NIMClient.getService(MsgService.class).sendMessage(
                        MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text), false);
                refresh();
            }
        });
        setContentView(layout);
        refresh();
    }

    private void refresh() {
        List<String> lines = new ArrayList<>();
        List<IMMessage> messages = NIMClient.getService(MsgService.class).querySessions().get(account);
        if (messages != null) {
            for (IMMessage message : messages) {
                lines.add(message.getFromAccount() + ": " + message.getContent());
            }
        }
        layout.show(lines);
    }
}
