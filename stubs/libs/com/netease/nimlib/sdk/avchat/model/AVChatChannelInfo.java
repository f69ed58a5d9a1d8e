// Stand-in for the NetEase NIM SDK (audio/video chat); not the vendor's code.
package com.netease.nimlib.sdk.avchat.model;

/** Carries nothing: there is no media engine here. */
public class AVChatChannelInfo {
}
