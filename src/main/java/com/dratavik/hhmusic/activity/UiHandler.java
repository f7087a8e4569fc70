package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of every screen: runs posted Runnables and hands messages to the screen's
 * handleMessage hook.
 */
class UiHandler extends Handler {
    final BaseActivity activity;

    UiHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
