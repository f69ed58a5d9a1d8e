// Stand-in for the Tencent XG push SDK; not the vendor's code.
package com.tencent.android.tpush;

/** The result of a registration. */
public class XGPushRegisterResult {
}
