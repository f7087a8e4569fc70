package com.dratavik.hhmusic.activity;

/**
 * Writes the share thumbnail off the main thread.
 */
class SharePicThread extends Thread {
    final ShareActivity activity;

    SharePicThread(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.createSharePic();
    }
}
