// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.api.model.chatroom;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.List;

/** A meeting command in a room message: to one account, or to the whole room when toAccount is null. */
public class MeetingCommandAttachment implements MsgAttachment {
    private final int command;
    private final String toAccount;
    private final List<String> accounts;

    /** accounts: the accounts the command is about (may be null). */
    public MeetingCommandAttachment(int command, String toAccount, List<String> accounts) {
        this.command = command;
        this.toAccount = toAccount;
        this.accounts = accounts == null ? new ArrayList<String>() : new ArrayList<>(accounts);
    }

    public int getCommand() {
        return command;
    }

    public String getToAccount() {
        return toAccount;
    }

    public List<String> getAccounts() {
        return accounts;
    }
}
