/*
 * Downloads one URL to a file and reports progress in two ways: listener updates that carry a
 * status code, and a notification with id 1. download starts a polling thread together with the
 * HTTP request. The request callbacks write the shared volatile progress and error fields, and the
 * thread redraws the progress bar from them once a second until the download reaches 100 percent
 * or fails. The folder and the file name must be set before download is called.
 */
package com.caldania.wisdomhill.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.caldania.wisdomhill.R;
import com.caldania.wisdomhill.activity.DownloadedListActivity;
import com.caldania.wisdomhill.model.DownloadingInfo;
import com.crashlytics.android.Crashlytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.IOException;

public class SimpleDownloadManager {
    private String downloadFilePath;
    private String downFileName;
    private onDownloadingListenner onDownloadingListenner;
    /**
     * Percent done, from 0 to 100. onProgress writes it and the notification thread reads it;
     * volatile makes each write visible across those threads.
     */
    private volatile int progress=0;
    /**
     * Set when the path check fails, the file can't be made or the request fails; it stops the
     * notification loop.
     */
    private volatile boolean isError=false;
    /**
     * Page index put into the notification's intent, so tapping the notification opens that
     * downloaded-list page.
     */
    private int intentType=0;
    private Context context;

    private NotificationManager notificationManager;

    public SimpleDownloadManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    /**
     * Requires downloadFilePath and downFileName to be set first; a null folder path makes new
     * File throw before any request starts.
     */
    public void download(String urlStr) {
        // The polling thread starts first, so it shows a progress of 0 until callbacks arrive.
        Thread thread=new Thread(new MyRunnable());
        thread.start();
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // Status 0 tells the listener that a download has begun.
        if(onDownloadingListenner!=null){
            DownloadingInfo downloadingInfo = new DownloadingInfo();
            downloadingInfo.setStatus(0);
            onDownloadingListenner.update(downloadingInfo);
        }
        File downloadDir=new File(downloadFilePath);
        if(!downloadDir.exists()) downloadDir.mkdirs();
        File file = new File(downloadDir,downFileName);
        boolean handle=true;
        try {
            // Rejects names that resolve outside the folder, such as ../x, and an empty name that
            // resolves to the folder itself.
            if(!isInsideDir(downloadDir, file)) {
                isError=true;
                return;
            }
            // An existing file is handed to the handler as it is; createNewFile runs only when the
            // file is missing.
            if(!file.exists()) {
                handle=file.createNewFile();
            }
            if(handle) asyncHttpClient.get(urlStr, new MyFileAsyncHttpResponseHandler(context, file));
        } catch (Exception e) {
            Crashlytics.logException(e);
            // The file could not be made, so no request runs: the error flag ends the
            // notification thread.
            isError=true;
        }
    }


    /**
     * Stricter than the check in Mp3DownloadHelper: the target must lie below dir, not equal it.
     * For dir /sd/a, /sd/a/b.mp3 passes, while /sd/ab.mp3 fails because of the separator suffix.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String dirPath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void setOnDownloadingListenner(SimpleDownloadManager.onDownloadingListenner onDownloadingListenner) {
        this.onDownloadingListenner = onDownloadingListenner;
    }

    public void setDownloadFilePath(String downloadFilePath) {
        this.downloadFilePath = downloadFilePath;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    /**
     * Callbacks of the request; they share progress, isError and the listener with the outer
     * manager.
     */
    class MyFileAsyncHttpResponseHandler extends FileAsyncHttpResponseHandler {
        private Context context;

        public MyFileAsyncHttpResponseHandler(Context context, File dstFile) {
            super(dstFile);
            this.context = context;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            Toast.makeText(context, "下载失败 请稍后重试", Toast.LENGTH_SHORT).show();
            // Ends the polling loop, whose final notification then reads as failed.
            isError=true;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            DownloadingInfo downloadingInfo = new DownloadingInfo();
            // Status 3 marks completion and carries the absolute path of the saved file.
            downloadingInfo.setStatus(3);
            downloadingInfo.setUri(file.getAbsolutePath());
            if (onDownloadingListenner != null) {
                onDownloadingListenner.update(downloadingInfo);
            }
        }

        /**
         * Posts under id 1, the same id the polling thread uses, so both update one notification;
         * only this one carries the page index extra.
         */
        @Override
        public void onStart() {
            super.onStart();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
            builder.setContentTitle("下载中");
            builder.setContentText(downFileName);
            builder.setTicker("开始下载");
            builder.setAutoCancel(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.drawable.app_icon);
            Intent intent = new Intent(context, DownloadedListActivity.class);
            intent.putExtra(DownloadedListActivity.EXTRA_PAGE_INDEX, intentType);
            // Request code 100 and the same activity match the polling thread's PendingIntent, so
            // FLAG_UPDATE_CURRENT replaces the extras of that shared intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);
            notificationManager.notify(1, builder.build());
        }

        @Override
        public void onProgress(long current, long total) {
            super.onProgress(current, total);
            String threadName=Thread.currentThread().getName();
            Log.v("onProgress", "threadName:" + threadName);
            DownloadingInfo downloadingInfo = new DownloadingInfo();
            // Scales to a percentage before narrowing to int: 512 of 2048 bytes gives 51200 / 2048
            // = 25.
            progress=(int) ((current * 100) / total);
            downloadingInfo.setCurrent(progress);
            downloadingInfo.setTotal(100);
            downloadingInfo.setStatus(1);
            if (onDownloadingListenner != null) {
                onDownloadingListenner.update(downloadingInfo);
            }
        }


    }
    /**
     * Receives status 0 at start, status 1 with current percent and total 100 on progress, and
     * status 3 with the file path on success.
     */
    public interface onDownloadingListenner{
        void update(DownloadingInfo downloadingInfo);
    }


    class MyRunnable implements Runnable{

        @Override
        public void run() {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setCategory(NotificationCompat.CATEGORY_PROGRESS);
            builder.setContentTitle("下载中");
            builder.setContentText(downFileName);
            builder.setAutoCancel(false);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            builder.setSmallIcon(R.drawable.app_icon);
            Intent intent = new Intent(context, DownloadedListActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(contentIntent);

            // Polls once a second and exits when onProgress has set progress to 100 or a failure
            // has set isError.
            while(progress<100&&!isError){
                System.out.println("set progress "+progress);
                builder.setProgress(100, progress, false);
                notificationManager.notify(1, builder.build());
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Log.d("AA","sleep failure");
                }
            }
            // Removes the progress bar and shows the outcome in the title; auto-cancel lets a tap
            // dismiss the notification.
            builder.setContentTitle(isError?"下载失败":"下载完成")
                    .setAutoCancel(true)
                    .setProgress(0, 0, false)
                    .setTicker("下载完成");
            System.out.println(" 下载完成 ");
            notificationManager.notify(1, builder.build());
        }
    }

}
