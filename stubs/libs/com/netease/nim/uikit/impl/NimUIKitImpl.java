// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.impl;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.business.session.P2PChatActivity;

public class NimUIKitImpl {
    public interface ContactEventListener {
        void onItemClick(Context context, String account);
    }

    /** A contact click opens the P2P chat with the account. */
    private static final ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
            context.startActivity(new Intent(context, P2PChatActivity.class).putExtra("account", account));
        }
    };

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }
}
