/*
 * A Runnable that shows ChatActivity's loading indicator, so upload code can post it to the main
 * thread.
 */
package com.dratavik.hhmusic.activity;

class UploadStartTask implements Runnable {
    final ChatActivity activity;

    UploadStartTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showLoading();
    }
}
