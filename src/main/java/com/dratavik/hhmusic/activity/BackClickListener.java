/*
 * Tapping closes the AdWebView screen by finishing it, with no further cleanup here.
 */
package com.dratavik.hhmusic.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AdWebView activity;

    BackClickListener(AdWebView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
