/*
 * A Handler that hides the activity's notice text whenever any message arrives. It never reads the
 * message's what or its contents.
 */
package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LastPageHandler extends Handler {
    final LastPageActivity activity;

    LastPageHandler(LastPageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // 隐藏返回键值
        activity.noticeText.setVisibility(View.GONE);

    }
}
