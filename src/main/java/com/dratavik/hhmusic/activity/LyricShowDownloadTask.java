/*
 * Downloads a lyric file on one connection into dir, exposes the downloader as
 * activity.downloader, and serves as its own progress listener. Only the callback whose count
 * equals the content length sends 1003. Exceptions from download are dropped, so this task sends
 * nothing on failure.
 */
package com.dratavik.hhmusic.activity;

import android.os.Message;

import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.download.ProgressListener;

import java.io.File;

/** Downloads a lyric for OptionalLyricShowActivity and posts 1003 with the file name when done. */
class LyricShowDownloadTask implements Runnable, ProgressListener {
    final OptionalLyricShowActivity activity;
    private final String url;
    private final File dir;
    private final String fileName;
    /**
     * Read before download begins; zero or less means 1003 is never sent.
     */
    private int size;

    LyricShowDownloadTask(OptionalLyricShowActivity activity, String url, File dir, String fileName) {
        this.activity = activity;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        activity.downloader = new MultiThreadDownloader(activity, url, "", dir, fileName, 1, false,
                10000, activity.handler);
        size = activity.downloader.getContentLength();
        try {
            activity.downloader.download(this);
        } catch (Exception exception) {
        }
    }

    @Override
    public void onProgress(int downloaded) {
        if (size > 0 && downloaded == size) {
            activity.handler.sendMessage(Message.obtain(activity.handler, 1003, fileName));
        }
    }
}
