package com.dratavik.hhmusic.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A touch on the comment list gives the list back its own scrolling (the lyric header takes it
 * through LyricHeaderTouchListener).
 */
class LyricCommentTouchListener implements View.OnTouchListener {
    final LyricDetailActivity activity;

    LyricCommentTouchListener(LyricDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        ((ViewGroup) view).requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
