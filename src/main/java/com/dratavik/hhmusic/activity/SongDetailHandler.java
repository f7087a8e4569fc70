package com.dratavik.hhmusic.activity;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;

/**
 * Main-thread work of SongDetailActivity. 9 (play tap, then every second from ProgressTimerTask)
 * and 10 (player prepared) show the play position on the seek bar (0 to 100) and as mm:ss.
 * 11 fetches the next comment page, 257 shows a download error, 1003 shows the downloaded lyric.
 */
class SongDetailHandler extends Handler {
    final SongDetailActivity activity;

    SongDetailHandler(SongDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
            case 10:
                if (activity.playService != null && activity.playService.isPlaying()) {
                    MediaPlayer player = activity.playService.getMediaPlayer();
                    int position = player.getCurrentPosition();
                    int duration = player.getDuration();
                    if (duration > 0) {
                        activity.seekBar.setProgress((int) (position * 100L / duration));
                    }
                    activity.timeTv.setText(activity.timeFormat.format(position));
                }
                break;
            case 11:
                activity.songRequest.getCommentList(1, activity.songId, activity.pageSize, 10,
                        "songComList1");
                activity.commentListView.onLoadMoreComplete();
                activity.pageSize += 10;
                break;
            case 257:
                activity.showToast(msg.getData().getString("error"));
                break;
            case 1003:
                activity.lrcTv.setText("" + FileUtil.readText(AppConfig.lrcDir, (String) msg.obj));
                break;
            default:
                break;
        }
    }
}
