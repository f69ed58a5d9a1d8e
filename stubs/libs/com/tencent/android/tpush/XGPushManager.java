// Stand-in for the Tencent XG push SDK; not the vendor's code.
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push service is a server: this keeps the account bound to this device, in the shared
 * preferences "XGPushManager" under "account".
 */
public class XGPushManager {

    private static final String KEY_ACCOUNT = "account";

    public static void bindAccount(Context context, String account) {
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static void delAccount(Context context, String account) {
        SharedPreferences prefs = prefs(context);
        if (account != null && account.equals(prefs.getString(KEY_ACCOUNT, null))) {
            prefs.edit().remove(KEY_ACCOUNT).apply();
        }
    }

    /** Removes the notifications the pushes put up, which are the app's. */
    public static void clearLocalNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("XGPushManager", Context.MODE_PRIVATE);
    }
}
