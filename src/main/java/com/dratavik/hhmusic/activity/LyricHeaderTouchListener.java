/*
 * On any touch, asks the lyric header's parent not to intercept the current gesture, then returns
 * false so the touched view still handles the event itself.
 */
package com.dratavik.hhmusic.activity;

import android.view.MotionEvent;
import android.view.View;

class LyricHeaderTouchListener implements View.OnTouchListener {
    final LyricDetailActivity activity;

    LyricHeaderTouchListener(LyricDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        activity.findViewById(R.id.lyric_header_view).getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
