/*
 * Handles the push SDK's callbacks. Each text message or shown notification adds one to a
 * process-wide counter and sends it to the launcher badge provider. A click on a notification
 * clears the notifications and, if the notification was opened, brings the app forward according
 * to whether it is in the foreground, in the background or not running. getAppStatus reads the
 * running task list to choose that case, and setBadgeNum turns badge updates off for this receiver
 * instance when the provider call throws. The register, unregister and tag callbacks do nothing.
 */
package cn.ralmero.hsf.receiver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.ralmero.hsf.activity.SplashActivity;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Iterator;
import java.util.List;

public class ArtvPushReceiver extends XGPushBaseReceiver {
    /**
     * Static, so the count carries across receiver instances within one process; it is only ever
     * incremented here, so the badge grows by one per message or shown notification.
     */
    private static int num;
    /**
     * Per instance and starts true; setBadgeNum sets it false when the provider call throws, which
     * stops later badge updates through this same instance.
     */
    boolean badgeSupported = true;

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        //收到角标，自动加1
        if (badgeSupported) {
            num++;
            setBadgeNum(context, num);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        // Clears every notification of the app first, so both opened and cleared clicks remove the
        // others.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();//去掉所有的通知
        if (context == null || xgPushClickedResult == null) {
            return;
        }
        // Action type 0 is handled as the notification being opened and 2 as it being cleared;
        // only an open raises or starts the app, and both reach the local notification clear at
        // the end.
        if (xgPushClickedResult.getActionType() == 0) {
            // Status 1 (foreground) needs nothing; 2 and 3 start an activity with
            // FLAG_ACTIVITY_NEW_TASK, because the receiver's context is not an activity.
            switch (ArtvPushReceiver.getAppStatus(context, context.getPackageName())) {
                case 1:
                    break;
                case 2:
                    Intent intent2 = new Intent(context, SplashActivity.class);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                    break;
                case 3:
                    // When the app is not running, the package's launcher intent is used, with
                    // RESET_TASK_IF_NEEDED as from the home screen; a null intent just skips the
                    // launch.
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (intent != null) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        context.startActivity(intent);
                    }
                    break;
            }
            String content = "通知被打开 :" + xgPushClickedResult;
        } else if (xgPushClickedResult.getActionType() == 2) {
            String content = "通知被清除 :" + xgPushClickedResult;

        }
        XGPushManager.clearLocalNotifications(context);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        //判断当前版本是否支持角标
        if (badgeSupported) {
            num++;
            setBadgeNum(context, num);
        }
    }

    /**
     * 判断程序的状态
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 程序状态 程序运行，位于前台   1
     * 程序运行，位于后台   2
     * 程序没有在运行   3
     */
    public static int getAppStatus(Context context, String packageName) {
        // Looks at up to 20 running tasks, most recent first. If the first task's top activity
        // belongs to packageName, the result is 1; else any later task with it gives 2; none, or
        // an empty list, gives 3. For example, tasks [launcher, app] give 2.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

        if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(packageName)) {
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(packageName)) {
                    return 2;//后台
                }
            }
            return 3;//没有在运行
        }
        return 1;//前台
    }


    public void setBadgeNum(Context context, int num) {

        try {
            Bundle extra = new Bundle();
            String className = "cn.ralmero.hsf.activity.SplashActivity"; // 入口activity 以包名开头的完整路径
            extra.putString("package", "cn.ralmero.hsf");
            extra.putString("class", className);
            extra.putInt("badgenumber", num);
            // Sends the count through ContentResolver.call with method "change_badge"; the extras
            // name the package, the entry activity and the number, e.g. badgenumber 3 after three
            // messages.
            context.getApplicationContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
        } catch (Exception e) {
            // Any failure here, such as no provider answering this URI, disables further badge
            // updates for this instance.
            badgeSupported = false;
        }
    }

}
