// Stand-in for the NetEase NIM UIKit module; not the vendor's code.
package com.netease.nim.uikit.api;

public class NimUIKit {
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }
}
