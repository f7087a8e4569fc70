/*
 * Runs a one-connection MultiThreadDownloader into saveDir, publishes it as activity.downloader,
 * and serves as its own progress listener. MP3 files report percent through DOWNLOAD_PROGRESS and
 * then DOWNLOAD_DONE, other files send only 1003 with the file name, and a thrown error becomes
 * 257 with its text under "error".
 */
package com.dratavik.hhmusic.activity;

import android.os.Message;

import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.download.ProgressListener;

import java.io.File;

/**
 * Downloads an accompaniment (.mp3, with progress) or a lyric (.txt) for the recording screen.
 */
class AccDownloadRunnable implements Runnable, ProgressListener {
    final RecordActivity activity;
    private final String url;
    private final File saveDir;
    private final String fileName;
    /**
     * Content length read before download starts; zero or less turns off every progress message.
     */
    private int size;
    /**
     * Set once downloaded equals size, so the completion message goes out once and later callbacks
     * are ignored.
     */
    private boolean finished;

    AccDownloadRunnable(RecordActivity activity, String url, File saveDir, String fileName) {
        this.activity = activity;
        this.url = url;
        this.saveDir = saveDir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        MultiThreadDownloader downloader = new MultiThreadDownloader(activity, url, "", saveDir,
                fileName, 1, false, 10000, activity.handler);
        activity.downloader = downloader;
        size = downloader.getContentLength();
        try {
            downloader.download(this);
        } catch (Exception exception) {
            Message msg = Message.obtain(activity.handler, 257);
            msg.getData().putString("error", exception.getMessage());
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(int downloaded) {
        if (size <= 0 || finished) {
            return;
        }
        finished = downloaded == size;
        if (fileName.endsWith("mp3")) {
            activity.handler.sendMessage(Message.obtain(activity.handler,
                    RecordHandler.DOWNLOAD_PROGRESS, (int) (downloaded * 100L / size), 0));
            if (finished) {
                activity.handler.sendEmptyMessage(RecordHandler.DOWNLOAD_DONE);
            }
        } else if (finished) {
            activity.handler.sendMessage(Message.obtain(activity.handler, 1003, fileName));
        }
    }
}
