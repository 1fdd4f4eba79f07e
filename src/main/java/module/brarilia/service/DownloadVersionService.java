/*
 * Downloads an APK from a URL passed in the start or bind Intent, shows its progress in a
 * notification and then hands the file to the package installer. onBind and onStartCommand perform
 * the same setup: they read the extras, build the notification and an OkHttp client registered
 * with ProgressManager, add a response listener for the URL and start a background download. The
 * download thread writes the body to the app's external downloads folder while ProgressManager
 * reports progress to the listener keyed on that same URL. Write failures are routed back to that
 * listener's onError. A bound client can reach the service through MyBinder and register an
 * OnProgressListener for percent updates.
 */
package module.brarilia.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.blueware.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation;
import com.geek_zoo.xx.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadVersionService extends Service {


    /**
     * apkName forms the saved file's name. apkUrl is both the request URL and the ProgressManager
     * listener key.
     */
    private String apkName;
    private String apkUrl;
    /**
     * The download thread sets this just before writing, and the listener reads it on finish to
     * locate the APK. It stays null if the download fails before that point.
     */
    private File file;
    private OkHttpClient mOkHttpClient;
    /**
     * Newest progress report seen; reports carrying an older request id are ignored.
     */
    private ProgressInfo mLastDownloadingInfo;
    /**
     * When true, the installer opens directly on completion instead of through a notification tap.
     */
    private boolean compel_updata;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private OnProgressListener onProgressListener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding runs the same setup and download as onStartCommand. The returned binder lets the
        // client register an OnProgressListener.
        apkName = intent.getStringExtra("apkName");
        apkUrl = intent.getStringExtra("apkUrl");
        compel_updata = intent.getBooleanExtra("compel_updata", false);
        Log.d("LYP", "apk:" + apkUrl);
        Log.d("LYP", "apkName:" + apkName);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.applogo).
                setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.applogo)).
                setTicker("正在下载").setOngoing(true).setAutoCancel(false).setContentInfo("下载中...").
                setContentTitle("正在下载");
        // Building the client through ProgressManager.with wraps response bodies, so reading them
        // reports progress to the listeners registered for the request URL.
        mOkHttpClient = ProgressManager.getInstance().with(OkHttp3Instrumentation.newBuilder()).build();
        initListener();
        downloadStart(apkUrl);
        return new MyBinder();
    }

    /**
     * Gives clients bound in the same process direct access to this service instance.
     */
    public class MyBinder extends Binder {
        public DownloadVersionService getService() {
            return DownloadVersionService.this;
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        apkName = intent.getStringExtra("apkName");
        apkUrl = intent.getStringExtra("apkUrl");
        compel_updata = intent.getBooleanExtra("compel_updata", false);
        Log.d("LYP", "apk:" + apkUrl);
        Log.d("LYP", "apkName:" + apkName);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.applogo).
                setLargeIcon(BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.applogo)).
                setTicker("正在下载").setOngoing(true).setAutoCancel(false).setContentInfo("下载中...").
                setContentTitle("正在下载");
        mOkHttpClient = ProgressManager.getInstance().with(OkHttp3Instrumentation.newBuilder()).build();
        initListener();
        downloadStart(apkUrl);
        return super.onStartCommand(intent, flags, startId);
    }

    private void initListener() {
        ProgressManager.getInstance().

                addResponseListener(apkUrl, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                        // The first report seeds the tracker, and after that the ids decide. A
                        // lower id comes from an earlier request and is dropped; a higher id
                        // replaces the tracked report.
                        if (mLastDownloadingInfo == null) {
                            mLastDownloadingInfo = progressInfo;
                        }
                        if (progressInfo.getId() < mLastDownloadingInfo.getId()) {
                            return;
                        }
                        if (progressInfo.getId() > mLastDownloadingInfo.getId()) {
                            mLastDownloadingInfo = progressInfo;
                        }
                        // The percent runs from 0 to 100, matching the max passed to setProgress.
                        int progress = mLastDownloadingInfo.getPercent();
                        Log.d("LYP", "--Download-- " + progress + " %  " + mLastDownloadingInfo.getSpeed()
                                + " byte/s  " + mLastDownloadingInfo.toString());
                        if (onProgressListener != null) {
                            onProgressListener.onProgress(progress);
                        }
                        builder.setProgress(100, progress, false);
                        builder.setContentText("下载" + (progress) + "%").setTicker("正在下载")
                                .setOngoing(true)
                                .setAutoCancel(false)
                                .setContentInfo("下载中...").
                                setContentTitle("正在下载");
                        // Notification id 3 is shared by the progress, completion and failure
                        // notices, so each one replaces the previous.
                        if (!mLastDownloadingInfo.isFinish()) {
                            notificationManager.notify(3, builder.build());
                        }
                        if (mLastDownloadingInfo.isFinish()) {
                            Log.d("LYP", "--Download-- finish");
                            if (file != null) {
                                // Sets the file to mode 644 so other apps can read it, such as an
                                // installer given a file Uri; a failure is only logged.
                                String mInstallApk = "chmod 644 " + file;
                                Runtime runtime = Runtime.getRuntime();
                                try {
                                    runtime.exec(mInstallApk);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Intent installIntent = new Intent(Intent.ACTION_VIEW);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    // Starting from a service context needs a new task
                                    installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // Apps targeting API 24 and above cannot share file Uris with
                                    // other apps, so this uses a FileProvider content Uri with a
                                    // read grant. The authority must match a provider declared for
                                    // the app.
                                    Uri contentUri = FileProvider.getUriForFile(DownloadVersionService.this, "com.beitaimaoyi.xinlingshou.fileprovider", file);
                                    installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                                } else {
                                    installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }

                                if (compel_updata) {
                                    notificationManager.cancel(3);
                                    // Starts the installer only if some activity resolves the
                                    // Intent, which avoids an ActivityNotFoundException from the
                                    // service.
                                    if (getPackageManager().queryIntentActivities(installIntent, 0).size() > 0) {
                                        startActivity(installIntent);
                                    }
                                } else {
                                    // Otherwise the finished notice becomes tappable and
                                    // auto-cancelling. FLAG_UPDATE_CURRENT refreshes the extras of
                                    // an existing PendingIntent with the same request code 0.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(DownloadVersionService.this, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    builder.setContentTitle("下载完成")
                                            .setContentText("点击安装")
                                            .setContentInfo("下载完成")
                                            .setOngoing(false)
                                            .setAutoCancel(true)
                                            .setContentIntent(pendingIntent);
                                    notificationManager.notify(3, builder.build());
                                }
                            }
                            // The service stops after completion whether or not the file was set.
                            // A client that is still bound keeps the service alive until it
                            // unbinds.
                            stopSelf();
                        }
                    }

                    @Override
                    public void onError(long id, Exception e) {
                        // A zero max with zero progress removes the progress bar from the failure
                        // notice.
                        builder.setProgress(0, 0, false)
                                .setContentTitle("下载失败")
                                .setContentText("下载失败")
                                .setContentInfo("下载失败")
                                .setOngoing(false)
                                .setAutoCancel(true);
                        notificationManager.notify(3, builder.build());
                        stopSelf();
                    }

                });
    }

    private void downloadStart(final String mDownloadUrl) {
        // The blocking execute call runs on a new thread, because Android rejects network access
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder().url(mDownloadUrl);
                    // For a Request.Builder the instanceof test always holds, so the request is
                    // built through the instrumentation helper.
                    Request request = !(builder instanceof Request.Builder)
                            ? builder.build() : OkHttp3Instrumentation.build(builder);
                    Response response = mOkHttpClient.newCall(request).execute();
                    InputStream is = response.body().byteStream();
                    try {
                        // Rejects names that resolve outside the downloads folder. For example,
                        // apkName "../x" gives a canonical path outside it and throws, and the
                        // error reaches onError through notifyOnErorr. The check runs only when
                        // the folder is available.
                        File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                        File target = new File(downloadDir, apkName + ".apk");
                        if (downloadDir != null && !isInsideDir(downloadDir, target)) {
                            throw new IOException("Invalid apk name: " + apkName);
                        }
                        file = target;
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        try {
                            // Copies in 1 KB chunks until read returns -1 at the end of the
                            // stream. The finally blocks close the file and both streams even when
                            // a write fails.
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            fos.flush();
                        } finally {
                            fos.close();
                            bis.close();
                        }
                    } finally {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reports the failure to the listener registered for this URL, which shows the
                    // failure notice and stops the service.
                    ProgressManager.getInstance().notifyOnErorr(mDownloadUrl, e);
                }
            }
        }).start();
    }

    private static boolean isInsideDir(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        // Appending the separator stops a sibling folder with the same prefix from matching. For
        // example, dir /a/Download becomes "/a/Download/", which "/a/Download2/x" does not start
        // with.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return target.getCanonicalPath().startsWith(dirPath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LYP", "服务关闭");
    }

    /**
     * Receives the download percent, 0 to 100, for each progress report that is not older than the
     * tracked one.
     */
    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
