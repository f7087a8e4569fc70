package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class IndicatorExpandListener extends AnimationEndListener {
    final MyPersonalCenterActivity activity;

    IndicatorExpandListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutExpanded();
    }
}
