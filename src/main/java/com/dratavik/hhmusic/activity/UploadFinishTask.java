/*
 * A Runnable that hides ChatActivity's loading indicator, so upload code can post it to the main
 * thread.
 */
package com.dratavik.hhmusic.activity;

class UploadFinishTask implements Runnable {
    final ChatActivity activity;

    UploadFinishTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissLoading();
    }
}
