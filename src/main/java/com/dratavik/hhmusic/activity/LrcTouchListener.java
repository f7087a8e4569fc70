package com.dratavik.hhmusic.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the list and the pager from taking over a drag on the lyric, so the lyric scrolls.
 */
class LrcTouchListener implements View.OnTouchListener {
    final SongDetailActivity activity;

    LrcTouchListener(SongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
