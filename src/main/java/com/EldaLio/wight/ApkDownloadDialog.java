/*
 * Shows a dialog that cannot be cancelled, downloads an APK from the given URL into the app cache
 * directory, and then launches the system installer. onCreate binds the views and enqueues the
 * request. ApkDownloadCallback passes the response body to saveApkFile, which copies it in 4 KB
 * chunks. After each chunk it posts message 65552 through MessageHandler2, and when the copy is
 * done it posts 65553. handleDownloadMessage turns 65552 into progress-bar and text updates. On
 * 65553 it starts the installer and ends the process. The views must be bound in onCreate before
 * any message arrives.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.net.api.ApiService;
import com.EldaLio.net.bean.DownloadProgress;
import com.EldaLio.net.callback.ApiClient;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.CommonUtils;
import com.EldaLio.utils.DebugLogUtil;
import com.EldaLio.utils.ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class ApkDownloadDialog extends Dialog {


    /**
     * Total size in bytes, taken from the first progress message. If reading it throws, it stays
     * 0, and on completion the bar is not filled.
     */
    private int maxProgress;
    /**
     * Cleared once the maximum has been applied, so later progress messages only move the bar.
     */
    private boolean needInitMax = true;
    private DownLoadSeekBar progressBar;
    private MessageHandler2 handler;
    private TextView progressView, nameView, installView;
    private View contentView;
    private Context context;
    private String apkUrl;

    public ApkDownloadDialog(Context context, int themeResId, String apkUrl) {
        super(context, themeResId);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResId(context, "l_dialog_down_load_k", "layout"), null);
        handler = new MessageHandler2(this);
        this.apkUrl = apkUrl;
    }

    /**
     * Writing and installing both call this, so they agree on the path <cacheDir>/<app name>.apk.
     * A null context yields null.
     */
    public static File getApkFile(Context context) {
        if (context == null) {
            return null;
        }
        return new File(context.getCacheDir().getAbsolutePath() + File.separator + CommonUtils.getAppName(context) + ".apk");
    }

    private String formatSize(long size) {
        // Returns an empty string when the dialog has no context.
        return context != null ? Formatter.formatFileSize(context, size) : "";
    }

    /**
     * The call is asynchronous. The result arrives in ApkDownloadCallback, which writes the file
     * through saveApkFile.
     */
    public void downloadApk(Context context, String apkUrl) {
        ApiService apiService = ApiClient.getInstance().createCallbackRetrofit().create(ApiService.class);
        apiService.fetch(apkUrl).enqueue(new ApkDownloadCallback(this, context));
    }

    public void handleDownloadMessage(Message message) {
        DownloadProgress downloadProgress = (DownloadProgress) message.obj;
        if (downloadProgress != null) {

            switch (message.what) {
                case 65552:
                    // The maximum is applied only once, on the first chunk.
                    if (needInitMax) {
                        try {
                            maxProgress = downloadProgress.getTotalBytes();//总大小字节
                            progressBar.setMaxProgressSize(maxProgress);
                            needInitMax = false;
                        } catch (Exception e) {
                            DebugLogUtil.logError("转换下载文件大小出错  ");
                        }

                    }

                    String currentSize = downloadProgress.getDownloadedSize();
                    String maxSize = downloadProgress.getTotalSize();
                    // The text shows preformatted sizes, such as "1.20 MB/10.0 MB", not raw byte
                    // counts.
                    progressView.setText(currentSize + "/" + maxSize);
                    try {
                        int currentProgress = downloadProgress.getDownloadedBytes();//下载字节
                        if (progressBar != null) {
                            progressBar.setProgressSize(currentProgress);
                        }
                    } catch (Exception e) {
                        DebugLogUtil.logError("转换下载进度出错 ");
                    }


                    break;
                case 65553:
                    progressView.setText(downloadProgress.getDownloadedSize() + "/" + downloadProgress.getTotalSize());
                    // On completion the bar is set to full by reusing the total as the progress
                    // value.
                    if (maxProgress != 0) {
                        progressBar.setProgressSize(maxProgress);
                    }

                    Intent installIntent = new Intent();
                    installIntent.setAction(Intent.ACTION_VIEW);
                    // The path is resolved from GameSdk's current activity. This matches the path
                    // written by saveApkFile as long as both contexts belong to this app.
                    File apkFile = getApkFile(GameSdk.getInstance().currentActivity);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                        Uri fileUri = FileProvider.getUriForFile(
                                GameSdk.getInstance().currentActivity,
                                GameSdk.getInstance().currentActivity.getPackageName() + ".fileProvider", apkFile);
                        installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                    } else {
                        // On older versions the installer reads the file directly, so the file in
                        // the private cache is made world-readable first.
                        apkFile.setReadable(true, false);
                        installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The installer is launched first. Then the current activity is finished and
                    // the process is killed, so nothing after this block runs.
                    GameSdk.getInstance().currentActivity.startActivity(installIntent);
                    GameSdk.getInstance().currentActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
            }
        }
    }

    /**
     * Returns true once the completion message is posted. An IOException while copying returns
     * false with no completion message, so the dialog stays open. If closing a stream throws in
     * finally, that replaces an earlier true with false.
     */
    public boolean saveApkFile(Context context, ResponseBody responseBody) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // This can be -1 when the server sends no length. That value then flows into the
                // total shown and the bar maximum.
                long fileSize = responseBody.contentLength();
                String fileSizeStr = formatSize(fileSize);
                long fileSizeDownloaded = 0;

                inputStream = responseBody.byteStream();
                outputStream = new FileOutputStream(ApkDownloadDialog.getApkFile(context));

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    // A new message goes out for every chunk read. For example, a 10 MB file
                    // yields about 2560 progress messages.
                    DownloadProgress downloadProgress = new DownloadProgress(fileSizeStr, formatSize(fileSizeDownloaded), fileSize, fileSizeDownloaded);

                    Message message = Message.obtain();

                    message.what = 65552;

                    message.obj = downloadProgress;

                    handler.sendMessage(message);

                }
                // Buffered bytes are flushed before completion is posted. The streams are closed
                // only in finally.
                outputStream.flush();
                // This two-argument constructor carries only the formatted sizes, which is all the
                // completion case reads.
                DownloadProgress downloadProgress = new DownloadProgress(fileSizeStr, formatSize(fileSizeDownloaded));
                Message message = Message.obtain();

                message.what = 65553;

                message.obj = downloadProgress;

                handler.sendMessage(message);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // closing the streams failed
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // With a null context the views stay unbound and no download starts.
        if (context != null) {
            nameView = (TextView) contentView.findViewById(ResourceUtils.getViewId(context, "k_dialog_down_load_name"));
            progressBar = (DownLoadSeekBar) contentView.findViewById(ResourceUtils.getViewId(context, "k_dialog_down_load_seekBar"));
            progressView = (TextView) contentView.findViewById(ResourceUtils.getViewId(context, "k_dialog_down_load_progress"));
            installView = (TextView) contentView.findViewById(ResourceUtils.getViewId(context, "k_dialog_down_load_install"));
            if (!TextUtils.isEmpty(apkUrl)) {
                downloadApk(context, apkUrl);
            }
        }
        // Back and outside touches are ignored. The dialog ends only when the process exits after
        // installation starts.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that built the dialog, so progress
     * posted from the download thread runs there. The weak reference lets a collected dialog drop
     * pending messages instead of being kept alive.
     */
    private class MessageHandler2 extends Handler {
        private WeakReference<ApkDownloadDialog> dialogRef;

        public MessageHandler2(ApkDownloadDialog dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            if (dialogRef.get() != null && message.obj != null) {
                dialogRef.get().handleDownloadMessage(message);
            }
        }
    }


}
