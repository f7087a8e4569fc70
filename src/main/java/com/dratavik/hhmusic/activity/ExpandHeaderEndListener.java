/*
 * Applies OtherMyPersonalCenterActivity's expanded layout only once its animation has ended, not
 * at start or repeat.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class ExpandHeaderEndListener extends AnimationEndListener {
    final OtherMyPersonalCenterActivity activity;

    ExpandHeaderEndListener(OtherMyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.applyExpandedLayout();
    }
}
