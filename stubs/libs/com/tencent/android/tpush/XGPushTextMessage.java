// Stand-in for the Tencent XG push SDK; not the vendor's code.
package com.tencent.android.tpush;

/** A message pushed to the app. */
public class XGPushTextMessage {
}
