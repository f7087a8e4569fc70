package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 runs the 60 s captcha cooldown: once a second it counts RegisterActivity.i down while
 * isClick blocks new requests, then resets both.
 */
class CaptchaCountdownHandler extends Handler {
    final RegisterActivity activity;

    CaptchaCountdownHandler(RegisterActivity registeractivity) {
        super();
        activity = registeractivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (activity.i > 0) {
            activity.isClick = true;
            activity.i--;
            sendEmptyMessageDelayed(1, 1000);
        } else {
            activity.isClick = false;
            activity.i = 60;
        }
    }
}
