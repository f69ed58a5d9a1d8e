/*
 * Downloads an APK from the address in the start intent, shows its progress in notification 0 and
 * opens the system installer once the file is saved. onHandleIntent prepares the notification,
 * then downloadApk enqueues an asynchronous request whose progress listener feeds updateProgress.
 * A successful response is copied to external storage by saveStream on its own thread, which then
 * calls installApk. A CountDownLatch shared by these steps keeps onHandleIntent blocked until the
 * request fails or the copy ends. The "type" extra only changes the notification title.
 */
package cn.ralmero.hsf.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import cn.ralmero.hsf.R;
import cn.ralmero.hsf.bean.DownloadBean;
import cn.ralmero.hsf.net.ApiClient;
import cn.ralmero.hsf.net.ProgressListener;
import cn.ralmero.hsf.net.api.UserApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

public class UpdateVersionService extends IntentService {

    private NotificationManager notificationManager;
    /**
     * Built only once and reused for every intent handled, so progress and completion updates all
     * edit the same notification.
     */
    private Notification.Builder notificationBuilder;
    /**
     * The listener shows a percentage only when it is above this value.
     */
    private int lastProgress = 0;
    private File apkFile;
    private String apkFileName;
    /**
     * Set by the saving thread once the file is fully written; after that, progress callbacks show
     * nothing.
     */
    private boolean downloadFinished;
    /**
     * Recreated for each intent with a count of 1; each ending path (an unsuccessful response, a
     * failure or the end of saveStream) counts it down once.
     */
    private CountDownLatch downloading;
    NotificationChannel channel ;

    public UpdateVersionService() {
        super("UpdateVersionService");
    }
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The address is required, because downloadApk takes the file name from it.
        String address = intent.getStringExtra("address");
        String type = intent.getStringExtra("type");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationBuilder == null) {
            notificationBuilder = new Notification.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(false)
                    .setShowWhen(false)
                    .setContentTitle("update".equals(type) ? "墨韵应用更新" : "应用下载")
                    .setProgress(100, 0, false)
                    .setPriority(Notification.PRIORITY_HIGH);
        }
        //兼容android8.0
        if (Build.VERSION.SDK_INT >= 26) {
            //创建通知渠道
            channel = new NotificationChannel("0", "下载通知", NotificationManager.IMPORTANCE_LOW);
            // On API 26 and later the builder is tied to channel "0", which must be registered
            // with the manager before notifications on it can appear.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                //这里对应上面创建的 channelID
                notificationBuilder.setChannelId("0");
                Notification notification = notificationBuilder.build();
            }
        } else {
            // Below API 26 the empty progress bar at 0% is posted straight away under id 0.
            if(notificationManager!=null)
            notificationManager.notify(0, notificationBuilder.build());
        }

        downloading = new CountDownLatch(1);
        downloadApk(address);
        // The download and the saving run on other threads; the service stays until they end.
        try {
            downloading.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void downloadApk(String address) {
        // Saves into the app's external files directory, in the subfolder apk, which is created if
        // it is missing.
        String cachePath = getExternalFilesDir("apk").getAbsolutePath();
        File file = new File(cachePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // The file name is the part of the address after its last slash with "artv_" in front, so
        // an address ending in "/app.apk" gives "artv_app.apk"; an address with no slash is used
        // whole, since lastIndexOf returns -1.
        apkFileName = "artv_" + address.substring(address.lastIndexOf("/") + 1, address.length());
        apkFile = new File(file, apkFileName);
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // Percentage of bytes read: 512 KB of 2048 KB gives 25.
                int curr = (int) ((double) progress / total * 100);
                // At 100 nothing is shown: saveStream opens the installer once the last buffer is
                // written.
                //对同一个进度数据 只通知一次
                if (curr != 100 && curr > lastProgress && !downloadFinished) {
                    DownloadBean download = new DownloadBean();
                    download.setTotalFileSize(total);
                    download.setCurrentFileSize(progress);
                    download.setProgress(curr);
                    updateProgress(download);
                }
            }
        };
        // ApiClient gets the listener so progress is reported while the body is being read.
        ApiClient apiClient = new ApiClient(listener);
        Retrofit retrofit = apiClient.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Call<ResponseBody> call = userApi.downloadFile(address);
        // enqueue returns at once and calls back on another thread, which is why onHandleIntent
        // waits on the latch.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a successful response with a body is saved; its stream is handed to
                // saveStream, which closes it.
                if (response.isSuccessful() && response.body() != null) {
                    InputStream iS = response.body().byteStream();
                    saveStream(iS);
                } else {
                    downloading.countDown();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                downloading.countDown();
            }
        });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removes the progress notification when the app's task is swiped away.
        notificationManager.cancel(0);
    }

    private void updateProgress(DownloadBean bean) {
        // A maximum of 100 lets the percentage map straight onto the bar.
        notificationBuilder.setProgress(100, bean.getProgress(),false);
        notificationBuilder.setContentText("下载中..." + bean.getProgress() + "%");
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void installApk(File file) {
        DownloadBean download = new DownloadBean();
        download.setProgress(100);

        // A maximum of 0 removes the progress bar, and the text marks the download as complete.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText("下载完成");
        notificationManager.notify(0, notificationBuilder.build());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a plain file URI cannot be handed to another app, so a content URI from the
        // FileProvider authority is used and read permission is granted to the installer; older
        // versions take the file URI directly.
        if (Build.VERSION.SDK_INT >= 24) {
            //provider authorities
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "cn.ralmero.hsf.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // NEW_TASK is set in both branches because a service has no activity task to start into.
        startActivity(intent);
        // The notification is cancelled right after the installer is started.
        notificationManager.cancel(0);
    }

    private void saveStream(InputStream is) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // Copies in 128 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024 * 128];
                    int len;
                    fos = new FileOutputStream(apkFile);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    // Set before installApk so that a late progress callback no longer updates the
                    // notification.
                    downloadFinished = true;
                    // The installer opens only after a full copy; an IOException skips it.
                    installApk(apkFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Counted down in finally, so the waiting onHandleIntent is released whether
                    // the copy succeeded or threw.
                    downloading.countDown();
                }
            }
        }).start();
    }
}
