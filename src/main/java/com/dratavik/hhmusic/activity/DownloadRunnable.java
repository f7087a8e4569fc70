package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.download.ProgressListener;

import java.io.File;

/**
 * Downloads the new package on updateThread. Progress goes to downloadHandler as message 260
 * (arg1 bytes so far, arg2 total); the last 260 carries the finished file as obj. Errors go as
 * message 257 with an "error" string, unless the update was cancelled.
 */
class DownloadRunnable implements Runnable {
    final MoreCheckUpdateActivity activity;
    private final File file;

    DownloadRunnable(MoreCheckUpdateActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        final Handler handler = activity.downloadHandler;
        activity.downloader = new MultiThreadDownloader(activity, activity.downloadUrl, "",
                file.getParentFile(), file.getName(), 3, false, 10000, handler);
        final int length = activity.downloader.getContentLength();
        if (length <= 0) {
            // the downloader has already sent 257
            return;
        }
        try {
            int done = activity.downloader.download(new ProgressListener() {
                @Override
                public void onProgress(int downloaded) {
                    if (!activity.cancelled) {
                        handler.obtainMessage(260, downloaded, length).sendToTarget();
                    }
                }
            });
            if (done >= length) {
                handler.obtainMessage(260, done, length, file).sendToTarget();
                return;
            }
        } catch (Exception e) {
        }
        if (!activity.cancelled) {
            Message msg = handler.obtainMessage(257);
            msg.getData().putString("error", "下载失败");
            msg.sendToTarget();
        }
    }
}
