/*
 * Applies MyPersonalCenterActivity's expanded summary layout once the expand animation ends, not
 * while it is still running.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class SummaryExpandListener extends AnimationEndListener {
    final MyPersonalCenterActivity activity;

    SummaryExpandListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutExpanded();
    }
}
