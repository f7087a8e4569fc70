package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class ExpandHeaderEndListener implements Animation.AnimationListener {
    final OtherMyPersonalCenterActivity activity;

    ExpandHeaderEndListener(OtherMyPersonalCenterActivity activity) {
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
        activity.applyExpandedLayout();
    }
}
