package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;

/**
 * Cancel on the download progress dialog stops the download.
 */
class ProgressCancelListener implements DialogInterface.OnClickListener {
    final MoreCheckUpdateActivity activity;

    ProgressCancelListener(MoreCheckUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.cancelUpdate();
    }
}
