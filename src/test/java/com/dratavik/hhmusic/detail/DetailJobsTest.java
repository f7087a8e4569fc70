package com.dratavik.hhmusic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.HHApplication;
import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.RecordActivity;
import com.dratavik.hhmusic.activity.ShareActivity;
import com.dratavik.hhmusic.activity.SongDetailActivity;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DetailJobsTest extends ScreenTestBase {

    private static String call(String pathAndQuery) throws Exception {
        return ApiClient.readReply((HttpURLConnection) new URL(AppConfig.getServerUrl() + pathAndQuery).openConnection());
    }

    private static int background(SongDetailActivity song, int id) {
        return shadowOf(song.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void songDetail() throws Exception {
        for (int i = 0; i < 10; i++) {
            call("comment/add?userid=3&type=1&id=1&content=c" + i);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.getServerUrl() + "files/tone.mp3"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        bindPlayService();
        loginAs("4");
        ActivityController<SongDetailActivity> controller = Robolectric.buildActivity(SongDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SongDetailActivity.class).putExtra("songId", "1")).setup();
        SongDetailActivity song = controller.get();
        await(() -> text(song, R.id.song_detail_middle_songname_tv).length() > 0);
        System.out.println("name " + text(song, R.id.song_detail_name_tv) + " " + text(song, R.id.song_detail_songid_data_tv));
        await(() -> text(song, R.id.lrc_detail_content_tv).length() > 0);
        ListView list = song.findViewById(R.id.song_detail_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        System.out.println("count " + list.getAdapter().getCount());

        click(song, R.id.songdetail_play_ib);
        assertEquals(R.drawable.song_detail_pause_btn, background(song, R.id.songdetail_play_ib));
        await(() -> !text(song, R.id.song_detail_time).equals("00:00"));
        click(song, R.id.songdetail_play_ib);
        assertEquals(R.drawable.song_detail_play_btn, background(song, R.id.songdetail_play_ib));
        click(song, R.id.songdetail_play_ib);
        SeekBar seek = song.findViewById(R.id.song_detail_seekbar);
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        await(() -> text(song, R.id.song_detail_time).startsWith("05:"));
        idleFor(301);
        System.out.println("end " + seek.getProgress() + text(song, R.id.song_detail_time) + background(song, R.id.songdetail_play_ib));

        list.setSelection(list.getCount() - 2);
        idleFor(1);
        System.out.println("last " + list.getHeight() + " " + list.getChildCount()+ " " + list.getFirstVisiblePosition()+ " " + list.getLastVisiblePosition() + " " + list.getCount()+ " " + shadowOf(list).getOnScrollListener());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        idleFor(1);
        await(() -> list.getAdapter().getCount() == 13);

        click(song, R.id.song_detal_send_ib);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ((EditText) song.findViewById(R.id.song_send_et)).setText(" 真好听 ");
        click(song, R.id.song_detal_send_ib);
        await(() -> text(song, R.id.song_comment_tv).equals("12"));
        System.out.println("comments " + call("comment/list?type=1&id=1&count=1"));

        click(song, R.id.song_detail_report);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));

        click(song, R.id.song_share_tv);
        Intent share = nextStarted(song);
        System.out.println("share " + share.getExtras());
        start(ShareActivity.class, share);

        click(song, R.id.song_detail_phone_iv);
        OtherMyPersonalCenterActivity user = start(OtherMyPersonalCenterActivity.class, nextStarted(song));
        await(() -> text(user, R.id.tv_username).equals("小哼"));

        click(song, R.id.song_zan_tv);
        click(song, R.id.song_cai_tv);
        click(song, R.id.song_mark_tv);
        System.out.println("zan " + text(song, R.id.song_zan_tv) + text(song, R.id.song_cai_tv) + text(song, R.id.song_mark_tv));

        click(song, R.id.song_letmesing_ib);
        Intent sing = nextStarted(song);
        HHApplication app = (HHApplication) song.getApplication();
        System.out.println("sing " + sing.getComponent() + app.accompaniment.getName() + app.lyricsSecond.getName());
        com.dratavik.hhmusic.util.PrefsUtil.putBoolean("isShowTeach", false);
        RecordActivity record = start(RecordActivity.class, sing);
        await(() -> text(record, R.id.record_info_lrc_tv).equals("晨光"));

        System.out.println("record ok");
        controller.pause().stop().destroy();
        Thread.sleep(500);
        System.out.println(call("song/detail?id=1&userid=4"));
        await(() -> { try { return call("song/detail?id=1&userid=4").contains("\"isZan\":\"1\",\"isCai\":\"1\",\"isCollect\":\"1\""); } catch (Exception e) { throw new RuntimeException(e); } });
    }
}
