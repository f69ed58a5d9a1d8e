// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.friend.constant.VerifyType;

public class AddFriendData {
    private final String account;

    public AddFriendData(String account, VerifyType verifyType) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
