// Stand-in for the Tencent XG push SDK; not the vendor's code.
package com.tencent.android.tpush;

/** What became of a notification the push put up: 0 opened, 2 cleared. */
public class XGPushClickedResult {

    private final int actionType;

    XGPushClickedResult(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }
}
