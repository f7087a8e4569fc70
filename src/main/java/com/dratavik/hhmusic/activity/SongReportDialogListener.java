package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;

class SongReportDialogListener implements DialogInterface.OnClickListener {
    final SongDetailActivity.ReportClickListener holder;

    SongReportDialogListener(SongDetailActivity.ReportClickListener listener) {
        holder = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The last entry of reportOptions only closes the dialog. Any other choice sends feedback
        // with the song id and that reason.
        SongDetailActivity activity = holder.activity;
        if (which != activity.reportOptions.length - 1) {
            activity.songRequest.submitFeedback("举报歌曲，歌曲id:" + activity.songId
                    + "，举报原因：" + activity.reportOptions[which], "10000000000", "feedback");
        }
        dialog.dismiss();
    }
}
