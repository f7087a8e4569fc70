package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 runs the 60 s captcha cooldown: once a second it counts RegisterActivity.countdown
 * down while isClick blocks new requests, then resets both.
 */
class CaptchaCountdownHandler extends Handler {
    final RegisterActivity activity;

    CaptchaCountdownHandler(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        if (activity.countdown > 0) {
            activity.isClick = true;
            activity.countdown--;
            sendEmptyMessageDelayed(1, 1000);
        } else {
            activity.isClick = false;
            activity.countdown = 60;
        }
    }
}
