package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.download.ProgressListener;

import java.io.File;

/**
 * Downloads the song's lyric file on one thread; once the whole file has arrived, message 1003
 * with the file name makes the handler show it. Failures send nothing from here.
 */
class LrcDownloadTask implements Runnable {
    final SongDetailActivity activity;
    private final String url;
    private final File dir;
    private final String fileName;

    LrcDownloadTask(SongDetailActivity activity, String url, File dir, String fileName) {
        this.activity = activity;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        activity.downloader = new MultiThreadDownloader(activity, url, "", dir, fileName, 1, false,
                10000, activity.handler);
        final int size = activity.downloader.getContentLength();
        try {
            activity.downloader.download(new ProgressListener() {
                @Override
                public void onProgress(int downloaded) {
                    if (size > 0 && downloaded == size) {
                        activity.handler.obtainMessage(1003, fileName).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
