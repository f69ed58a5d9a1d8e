// Stand-in for the Tencent XG push SDK; not the vendor's code.
package com.tencent.android.tpush;

/** A notification the push put up. */
public class XGPushShowedResult {
}
