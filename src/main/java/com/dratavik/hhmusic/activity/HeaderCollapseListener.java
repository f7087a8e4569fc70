/*
 * When its animation ends, calls MyPersonalCenterActivity.layoutCollapsed, so the collapsed layout
 * appears only afterwards.
 */
package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

class HeaderCollapseListener extends AnimationEndListener {
    final MyPersonalCenterActivity activity;

    HeaderCollapseListener(MyPersonalCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.layoutCollapsed();
    }
}
