/*
 * Watches lyric download progress and, once the downloaded count equals the content length given
 * at construction, posts message 1003 with the file name to the activity's handler, where
 * LyricDetailHandler reads that file as text.
 */
package com.dratavik.hhmusic.activity;

import android.os.Message;

import com.dratavik.hhmusic.download.ProgressListener;

class DownloadProgressListener implements ProgressListener {
    final LyricDownloadTask task;
    private final int contentLength;
    private final String path;

    DownloadProgressListener(LyricDownloadTask task, int contentLength, String path) {
        this.task = task;
        this.contentLength = contentLength;
        this.path = path;
    }

    @Override
    public void onProgress(int downloaded) {
        // Intermediate progress is ignored: for a 2048-byte file, a call with 1024 does nothing,
        // and only the call with 2048 sends the message.
        if (contentLength == downloaded) {
            // Only the suffix is checked, so song.txt is posted and song.lrc is not.
            if (path.endsWith("txt")) {
                Message message = new Message();
                message.obj = path;
                message.what = 1003;
                task.activity.handler.sendMessage(message);
            }
        }
    }
}
