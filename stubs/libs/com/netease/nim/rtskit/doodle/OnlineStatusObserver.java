// Stand-in for the NetEase NIM rtskit module (whiteboard); not the vendor's code.
package com.netease.nim.rtskit.doodle;

public interface OnlineStatusObserver {
    /** Told by TransactionCenter.onNetWorkChange; returns whether it handled the change. */
    boolean onNetWorkChange(boolean isConnected);
}
