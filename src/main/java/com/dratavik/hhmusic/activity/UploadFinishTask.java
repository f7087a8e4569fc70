package com.dratavik.hhmusic.activity;

class UploadFinishTask implements Runnable {
    final ChatActivity.ImageUploadCallback callback;

    UploadFinishTask(ChatActivity.ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.dismissLoading();
    }
}
