/*
 * Downloads a lyric file on the thread that runs it. It stores the new downloader on the activity,
 * reads the content length, and only then starts the download, so the DownloadProgressListener
 * knows the total to wait for. Exceptions thrown by download are swallowed.
 */
package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.download.MultiThreadDownloader;

import java.io.File;

class LyricDownloadTask implements Runnable {
    final LyricDetailActivity activity;
    private final String url;
    private final File dir;
    private final String fileName;

    LyricDownloadTask(LyricDetailActivity activity, String url, File dir, String fileName) {
        this.activity = activity;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        activity.downloader = new MultiThreadDownloader(activity,
                url, "", dir, fileName, 1, false, 10000,
                activity.handler);
        // This is read before download starts, because the listener compares every progress count
        // against it.
        int size = activity.downloader.getContentLength();
        try {
            activity.downloader.download(new DownloadProgressListener(this, size, fileName));
        } catch (Exception exception) {
        }
    }
}
