/*
 * Like the header variant, runs applyExpandedLayout when its animation ends, so the layout
 * switches only after the animation finishes.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class ExpandSummaryEndListener extends AnimationEndListener {
    final OtherMyPersonalCenterActivity activity;

    ExpandSummaryEndListener(OtherMyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.applyExpandedLayout();
    }
}
