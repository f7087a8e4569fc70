/*
 * Turns download messages into UI: 257 toasts the text stored under "error", and 1003 reads the
 * named file from AppConfig.LYRIC_PATH into lyricTv. Other codes are ignored.
 */
package com.dratavik.hhmusic.activity;

import android.os.Handler;
import android.os.Message;

import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;

class LyricShowHandler extends Handler {
    final OptionalLyricShowActivity activity;

    LyricShowHandler(OptionalLyricShowActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 257: // 下载出错
                activity.showToast(msg.getData().getString("error"));
                break;
            case 1003: // 歌词下载完毕
                // obj must be the file name String that the download task sent.
                activity.lyricTv.setText("" + FileUtil.readFile(AppConfig.LYRIC_PATH, (String) msg.obj));
                break;
            default:
                break;
        }
    }
}
