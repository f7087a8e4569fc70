package com.dratavik.hhmusic.activity;

class UploadStartTask implements Runnable {
    final ChatActivity.ImageUploadCallback callback;

    UploadStartTask(ChatActivity.ImageUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showLoading();
    }
}
