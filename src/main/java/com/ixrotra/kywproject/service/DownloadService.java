/*
 * Downloads an update APK on a background thread, writes it to a fixed file on external storage,
 * reports percent progress to an ongoing notification and an optional ResultListener, and then
 * opens the package installer. Bound clients drive it through DownloadBinder: they may first
 * append a name parameter to the URL, then start the download. The worker thread never touches the
 * UI itself. It posts numbered messages to ProgressHandler, which runs on the main thread, updates
 * notification id 0, cancels it on end or failure, and starts the install. The progress fields,
 * the stopped flag and the shared Notification connect the three parts.
 */
package com.ixrotra.kywproject.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.ixrotra.kywproject.ApiConfig;
import com.ixrotra.kywproject.MyApplication;
import com.ixrotra.kywproject.R;
import com.ixrotra.kywproject.listener.result.ResultListener;
import com.ixrotra.kywproject.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends Service {
    private Context context = this;

    private NotificationManager notificationManager;

    private Thread downloadThread;
    private Notification notification;
    private DownloadBinder binder;
    /**
     * Created while the service object is constructed, which Android does on the main thread, so
     * this Handler is tied to the main Looper and every message from the download thread is
     * handled there.
     */
    private Handler handler = new ProgressHandler();
    private ResultListener listener;
    private MyApplication app;

    private int progress;
    /**
     * The last percent actually reported. An update goes out only when progress has risen by at
     * least one point, so there is roughly one notification update per percent instead of one per
     * 1024-byte read.
     */
    private int lastProgress = 0;

    /**
     * Set by the worker on end of stream or on failure. It ends the read loop and is the value
     * isDownloadStopped returns.
     */
    private boolean stopped;
    private boolean finished = false;

    private String apkUrl = ApiConfig.buildApiUrl("edition/testDownload");

    private Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File file = new File("/sdcard/kyw/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File apkFile = new File("/sdcard/kyw/kyw_update.apk");
                FileOutputStream fos = new FileOutputStream(apkFile);

                LogUtils.print("debug", "length-->" + length);

                int count = 0;
                byte[] buffer = new byte[1024];
                do {
                    int numRead = is.read(buffer);
                    count += numRead;
                    // Worked example: with length 2,048,000 and count 20,480 the ratio is 0.01, so
                    // progress is 1; lastProgress is 0 and 1 >= 0 + 1, so the update is sent and
                    // lastProgress becomes 1.
                    progress = (int) (((float) count / length) * 100);
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    if (progress >= lastProgress + 1) {
                        handler.sendMessage(msg);
                        lastProgress = progress;
                        if (listener != null) {
                            listener.onResult(progress);
                        }
                    }

                    // Progress is computed and reported before this check, so the update queues
                    // ahead of the completion message 0, which the handler turns into the install
                    // step.
                    if (numRead <= 0) {
                        handler.sendEmptyMessage(0);
                        stopped = true;
                        break;
                    }
                    fos.write(buffer, 0, numRead);
                } while (!stopped);
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download ends like a cancelled one: the progress notification goes.
                stopped = true;
                handler.sendEmptyMessage(2);
            }
        }
    };

    private void startDownload() {
        stopped = false;
        startDownloadThread();
    }

    private void startDownloadThread() {
        downloadThread = new Thread(downloadTask);
        downloadThread.start();
    }

    /**
     * Must run before the worker starts, because the handler's case 1 reads
     * notification.contentView and would fail while notification is still null.
     */
    private void showProgressNotification() {
        long when = System.currentTimeMillis();
        notification = new Notification(R.mipmap.ic_launcher, "开始下载", when);
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification_view);
        views.setTextViewText(R.id.name, "正在下载");
        notification.contentView = views;
        // Id 0 is the same id that progress updates re-post and that cases 0 and 2 cancel.
        notificationManager.notify(0, notification);
    }

    /**
     * Opens the system installer for the downloaded file only if that file exists; otherwise
     * nothing happens and the listener is not told.
     */
    private void installApk() {
        File apkFile = new File("/sdcard/kyw/kyw_update.apk");
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the activity is started from a Service context rather than from an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判断是否是AndroidN以及更高的版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(context, "com.ixrotra.kywproject.service", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
            }

            context.startActivity(intent);
            // The listener gets Integer percents from the worker and this String once the
            // installer is launched, so it must handle both kinds of value.
            if (listener != null) {
                listener.onResult("finish");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created in onCreate, which runs before any bind, so clients never receive
        // null here.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        app = (MyApplication) getApplication();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.setReady(false);
    }

    public class DownloadBinder extends Binder {
        public void startDownload() {
            // Starts only when no worker is running, so repeated calls during a download are
            // ignored. The counters are reset so that throttling restarts from 0 percent.
            if ((downloadThread == null || !downloadThread.isAlive())) {
                progress = 0;
                lastProgress = 0;
                showProgressNotification();
                DownloadService.this.startDownload();
            }
        }

        /**
         * Call this before startDownload, since the worker reads apkUrl when it opens the
         * connection. Each call appends another parameter to the current URL.
         */
        public void appendNameParam(String name) {
            apkUrl += "?name=" + name;
            LogUtils.print("debug", "apkUrl--->" + apkUrl);
        }

        public boolean isDownloadStopped() {
            return stopped;
        }
    }

    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes from the worker: 0 means end of stream, 1 means progress with the
            // percent in arg1, and 2 means failure.
            switch (msg.what) {
                case 0:
                    app.setReady(false);
                    notificationManager.cancel(0);
                    installApk();
                    break;

                case 1:
                    int percent = msg.arg1;
                    if (percent < 100) {
                        // update the notification contents
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, percent + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, percent, false);
                        notificationManager.notify(0, notification);
                    } else {
                        // At 100 percent the notification becomes auto-cancel, its custom view is
                        // dropped, and the service asks to stop itself, before message 0 has been
                        // handled.
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                        notification.contentView = null;
                        finished = true;
                        stopSelf();
                    }
                    break;
                case 2:
                    app.setReady(false);
                    notificationManager.cancel(0);
                    break;
            }
        }
    }
}
