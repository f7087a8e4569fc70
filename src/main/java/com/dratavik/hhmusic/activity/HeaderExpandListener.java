/*
 * When its animation ends, calls MyPersonalCenterActivity.layoutExpanded, so the expanded layout
 * appears only afterwards.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class HeaderExpandListener extends AnimationEndListener {
    final MyPersonalCenterActivity activity;

    HeaderExpandListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutExpanded();
    }
}
