package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class HeaderExpandListener implements Animation.AnimationListener {
    final MyPersonalCenterActivity activity;

    HeaderExpandListener(MyPersonalCenterActivity activity) {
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
        activity.layoutExpanded();
    }
}
