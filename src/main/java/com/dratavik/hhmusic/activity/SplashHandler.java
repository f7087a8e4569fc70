package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 ends the start page: the home screen opens and the splash closes. The home screen
 * itself decides whether to show the welcome guide.
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.navigateTo(HotActivity.class);
            activity.finish();
        }
    }
}
