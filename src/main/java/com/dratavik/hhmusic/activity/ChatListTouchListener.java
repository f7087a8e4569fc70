package com.dratavik.hhmusic.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the message list closes the keyboard and the bottom panels; the touch still reaches
 * the list.
 */
class ChatListTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatListTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.hideKeyboard();
        activity.findViewById(R.id.view_bottom).setVisibility(View.GONE);
        activity.findViewById(R.id.view_emojicons).setVisibility(View.GONE);
        activity.findViewById(R.id.view_selectimage).setVisibility(View.GONE);
        return false;
    }
}
