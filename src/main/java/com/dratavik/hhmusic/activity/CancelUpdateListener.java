package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;

/**
 * Cancel on the update dialog: a forced update quits the app, any other closes this screen.
 */
class CancelUpdateListener implements DialogInterface.OnClickListener {
    final MoreCheckUpdateActivity activity;

    CancelUpdateListener(MoreCheckUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cancelUpdate();
    }
}
