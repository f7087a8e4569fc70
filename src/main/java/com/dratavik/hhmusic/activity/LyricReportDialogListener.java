/*
 * Handles the report dialog choices: the last entry of reportTypes only closes the dialog; any
 * other entry also submits feedback naming the lyric id and the chosen reason.
 */
package com.dratavik.hhmusic.activity;

import android.content.DialogInterface;

class LyricReportDialogListener implements android.content.DialogInterface.OnClickListener {
    final LyricDetailActivity.ReportClickListener holder;

    LyricReportDialogListener(LyricDetailActivity.ReportClickListener listener) {
        holder = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With four report types, index 3 only dismisses, while indexes 0 to 2 submit a report
        // first.
        if (which == holder.activity.reportTypes.length - 1) {
            dialog.dismiss();
        } else {
            holder.activity.requester.submitFeedback("举报歌词，歌词id:" + holder.activity.lyricId
                    + "，举报原因：" + holder.activity.reportTypes[which], "10000000000", "feedback");
            dialog.dismiss();
        }
    }
}
