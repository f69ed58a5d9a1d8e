// Stand-in for the NetEase NIM SDK (real-time data sessions); not the vendor's code.
package com.netease.nimlib.sdk.rts.model;

/** Carries nothing here. */
public class RTSData {
}
