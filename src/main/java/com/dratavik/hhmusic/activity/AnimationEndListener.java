package com.dratavik.hhmusic.activity;

import android.view.animation.Animation;

/** An animation listener that acts only when its animation ends. */
abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
