/*
 * Applies MyPersonalCenterActivity's collapsed summary layout once the collapse animation ends,
 * not while it is still running.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class SummaryCollapseListener extends AnimationEndListener {
    final MyPersonalCenterActivity activity;

    SummaryCollapseListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutCollapsed();
    }
}
