package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class IndicatorCollapseListener extends AnimationEndListener {
    final MyPersonalCenterActivity activity;

    IndicatorCollapseListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutCollapsed();
    }
}
