// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.impl;

import android.content.Context;

public class NimUIKitImpl {
    public interface ContactEventListener {
        void onItemClick(Context context, String account);
    }

    /** The kit's P2P chat screen is not part of the stand-in: a contact click opens nothing. */
    private static final ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onItemClick(Context context, String account) {
        }
    };

    public static ContactEventListener getContactEventListener() {
        return contactEventListener;
    }
}
