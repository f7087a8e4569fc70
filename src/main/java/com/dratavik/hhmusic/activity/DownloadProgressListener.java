package com.dratavik.hhmusic.activity;

import android.os.Message;

import com.dratavik.hhmusic.download.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final LyricDownloadTask task;
    private final int expectedCode;
    private final String path;

    DownloadProgressListener(LyricDownloadTask lyricdownloadtask, int i, String s) {
        task = lyricdownloadtask;
        expectedCode = i;
        path = s;
    }

    @Override
    public void onProgress(int i) {
        // Acts only when progress equals the content length, i.e. the whole file arrived. Only
        // names ending in "txt" then post 1003 to load the lyric text.
        if (expectedCode == i) {
            if (path.endsWith("txt")) {
                Message message = new Message();
                message.obj = path;
                message.what = 1003;
                task.activity.handler.sendMessage(message);
            }
        }
    }
}
