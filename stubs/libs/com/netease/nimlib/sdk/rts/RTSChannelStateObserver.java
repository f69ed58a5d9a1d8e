// Stand-in for the NetEase NIM SDK (real-time data sessions); not the vendor's code.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

/** Of these the stand-in reports onConnectResult and onChannelEstablished. */
public interface RTSChannelStateObserver {
    void onConnectResult(String sessionId, RTSTunnelType tunType, long channelId, int code, String recordFile);

    void onChannelEstablished(String sessionId, RTSTunnelType tunType);

    void onUserJoin(String account, RTSTunnelType tunType, String sessionId);

    void onUserLeave(String account, RTSTunnelType tunType, String sessionId, int event);

    void onDisconnectServer(String sessionId, RTSTunnelType tunType);

    void onError(String sessionId, RTSTunnelType tunType, int code);

    void onNetworkStatusChange(String sessionId, RTSTunnelType tunType, int value);
}
