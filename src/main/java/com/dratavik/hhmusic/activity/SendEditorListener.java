/*
 * Lets the keyboard's send action send a chat message. It calls ChatActivity.onClick with the send
 * button's view, just as a tap would.
 */
package com.dratavik.hhmusic.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action does what the send button does.
 */
class SendEditorListener implements TextView.OnEditorActionListener {
    final ChatActivity activity;

    SendEditorListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true marks the send action as handled. Any other action returns false and
        // keeps its default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.onClick(activity.findViewById(R.id.iv_chat_send));
            return true;
        }
        return false;
    }
}
