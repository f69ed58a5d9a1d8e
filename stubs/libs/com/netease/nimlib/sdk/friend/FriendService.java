// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.MainThreadFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The friend set of each account, read and written for the logged-in one. Adding needs no verification. */
public class FriendService {
    private final Map<String, Set<String>> friends = new HashMap<>();

    private Set<String> myFriends() {
        String account = NIMClient.getService(AuthService.class).getAccount();
        Set<String> set = friends.get(account);
        if (set == null) {
            set = new LinkedHashSet<>();
            friends.put(account, set);
        }
        return set;
    }

    public boolean isMyFriend(String account) {
        return myFriends().contains(account);
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        myFriends().add(data.getAccount());
        return MainThreadFuture.success(null);
    }

    public List<String> getFriendAccounts() {
        return new ArrayList<>(myFriends());
    }
}
