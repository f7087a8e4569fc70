/*
 * Applies OtherMyPersonalCenterActivity's collapsed layout only once its animation has ended, not
 * at start or repeat.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class CollapseHeaderEndListener extends AnimationEndListener {
    final OtherMyPersonalCenterActivity activity;

    CollapseHeaderEndListener(OtherMyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.applyCollapsedLayout();
    }
}
