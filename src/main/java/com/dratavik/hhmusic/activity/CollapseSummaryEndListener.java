/*
 * Like the header variant, runs applyCollapsedLayout when its animation ends, so the layout
 * switches only after the animation finishes.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class CollapseSummaryEndListener extends AnimationEndListener {
    final OtherMyPersonalCenterActivity activity;

    CollapseSummaryEndListener(OtherMyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.applyCollapsedLayout();
    }
}
