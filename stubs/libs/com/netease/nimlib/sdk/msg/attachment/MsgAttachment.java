// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.msg.attachment;

/** What a message carries besides text (notifications, custom commands). */
public interface MsgAttachment {
}
