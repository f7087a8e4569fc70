package com.dratavik.hhmusic.activity;

import com.dratavik.hhmusic.download.MultiThreadDownloader;

import java.io.File;

class LyricDownloadTask implements Runnable {
    final LyricDetailActivity activity;
    private final String accessPath;
    private final File file;
    private final String fileName;

    LyricDownloadTask(LyricDetailActivity activity, String s, File file1, String s1) {
        this.activity = activity;
        accessPath = s;
        file = file1;
        fileName = s1;
    }

    @Override
    public void run() {
        // One download thread, with the activity's handler passed in. The content length is read
        // first so the progress listener can recognize completion.
        activity.lyricsStore = new MultiThreadDownloader(activity,
                accessPath, "", file, fileName, 1, false, 10000,
                activity.handler);
        int size = activity.lyricsStore.getContentLength();
        // Exceptions from download are caught and dropped, so a failed download sends no message
        // from here.
        try {
            activity.lyricsStore.download(new DownloadProgressListener(this, size, fileName));
        } catch (Exception exception) {
        }
    }
}
