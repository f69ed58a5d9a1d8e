// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.auth;

/** Another device logged in with the same account. */
public class OnlineClient {
}
