package com.dratavik.hhmusic.activity;

/**
 * Sends the uploaded image's URL to the chat partner as a message; its reply reloads the chat.
 */
class UploadSuccessTask implements Runnable {
    final ChatActivity.ImageUploadCallback callback;
    final String url;

    UploadSuccessTask(ChatActivity.ImageUploadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        ChatActivity activity = callback.activity;
        activity.apiClient.sendMessage(activity.getIntent().getStringExtra("userid"), url, "2",
                "requestSendMsgs");
    }
}
