/*
 * Makes Back on MoreCheckUpdateActivity's download progress dialog cancel the update.
 */
package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the download progress dialog stops the download, once per press.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final MoreCheckUpdateActivity activity;

    ProgressKeyListener(MoreCheckUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back delivers a down and an up event. Acting only on the up cancels once per press, and
        // returning true for both keeps the dialog from handling Back itself.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            activity.cancelUpdate();
        }
        return true;
    }
}
