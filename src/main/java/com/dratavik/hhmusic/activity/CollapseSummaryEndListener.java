package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class CollapseSummaryEndListener implements Animation.AnimationListener {
    final OtherMyPersonalCenterActivity activity;

    CollapseSummaryEndListener(OtherMyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.applyCollapsedLayout();
    }
}
