package com.dratavik.hhmusic.activity;

/**
 * Writes the share thumbnail off the main thread.
 */
class SharePicThread extends Thread {
    final ShareActivity activity;

    SharePicThread(ShareActivity shareactivity) {
        activity = shareactivity;
    }

    @Override
    public void run() {
        activity.createSharePic();
    }
}
