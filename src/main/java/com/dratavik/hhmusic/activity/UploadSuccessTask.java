package com.dratavik.hhmusic.activity;

/**
 * Sends the uploaded image's URL to the chat partner as a message; its reply reloads the chat.
 */
class UploadSuccessTask implements Runnable {
    final ChatActivity activity;
    final String url;

    UploadSuccessTask(ChatActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        activity.apiClient.sendMessage(activity.getIntent().getStringExtra("userid"), url, "2",
                "requestSendMsgs");
    }
}
