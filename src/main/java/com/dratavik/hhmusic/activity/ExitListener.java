package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;

/**
 * Back on the notice dialog closes the update screen.
 */
class ExitListener implements DialogInterface.OnClickListener {
    final MoreCheckUpdateActivity activity;

    ExitListener(MoreCheckUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
