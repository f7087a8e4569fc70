package com.dratavik.hhmusic.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A touch on the comment list gives the list back its own scrolling.
 */
class SongCommentTouchListener implements View.OnTouchListener {
    final SongDetailActivity activity;

    SongCommentTouchListener(SongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        ((ViewGroup) view).requestDisallowInterceptTouchEvent(false);
        return false;
    }
}
