// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.chatroom.constant;

/** ONLINE_NORMAL: the online members that are not guests; GUEST: the guests. */
public enum MemberQueryType {
    ONLINE_NORMAL, GUEST
}
