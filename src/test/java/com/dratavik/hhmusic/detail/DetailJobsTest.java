/*
 * Drives the song detail, lyric detail and lyric-writing screens end to end under Robolectric.
 * Before each test the expected lyric text is read from a file on disk. A helper sends HTTP calls
 * straight to the configured server to seed comments and check stored state, bypassing the
 * screens. Each test opens a screen through an ActivityController, waits for its data to arrive,
 * then clicks through playback, paging, comments, reports and marks. Changes are confirmed both on
 * screen and on the server.
 */
package com.dratavik.hhmusic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.HHApplication;
import com.dratavik.hhmusic.activity.LoginActivity;
import com.dratavik.hhmusic.activity.LyricDetailActivity;
import com.dratavik.hhmusic.activity.LyricsEditActivity;
import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.RecordActivity;
import com.dratavik.hhmusic.activity.ShareActivity;
import com.dratavik.hhmusic.activity.SongDetailActivity;
import com.dratavik.hhmusic.bean.CommentBean;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.PrefsUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Song detail, lyric detail and writing lyrics, through the real screens. */
public class DetailJobsTest extends ScreenTestBase {
    /**
     * The lyric text the detail screens are expected to show, read from a path relative to the
     * working directory.
     */
    private String lyric1;

    @Before
    public void noLocalLyric() throws Exception {
        freshFolders();
        lyric1 = Files.readString(Path.of("stubs/server-data/files/lyric1.txt"));
        PrefsUtil.putBoolean("isShowTeach", false);
    }

    private static String call(String pathAndQuery) throws Exception {
        // Builds the URL by plain concatenation, so pathAndQuery must already be URL-safe; used
        // both to seed data and to read back server state.
        return ApiClient.readReply((HttpURLConnection) new URL(AppConfig.getServerUrl() + pathAndQuery).openConnection());
    }

    /** Ten more comments by user 3, so that the work has a second page. */
    private static void addTenComments(int type) throws Exception {
        for (int i = 0; i < 10; i++) {
            // Each call adds one comment from user 3 to item 1 of the given type. With them the
            // first screen shows a comment count of 11, and the list grows from 12 to 13 rows once
            // the end is scrolled to.
            call("comment/add?userid=3&type=" + type + "&id=1&content=c" + i);
        }
    }

    private static void awaitServer(String pathAndQuery, String part) throws Exception {
        // Checked exceptions are wrapped because the polled lambda cannot throw them; await keeps
        // polling until the reply contains part.
        await(() -> {
            try {
                return call(pathAndQuery).contains(part);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String extra, String id) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, id)).setup();
        // One second of main-looper time lets work the screen posted during setup run before the
        // test looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller;
    }

    /** The text of a view, "" while the view is not shown yet (the header comes with the comments). */
    private static String shownText(Activity activity, int id) {
        return activity.findViewById(id) == null ? "" : text(activity, id);
    }

    /** The two comments shown first, below the header. */
    private static String firstComments(ListView list) {
        // Positions 1 and 2 because position 0 is the header row; each item is cast to
        // CommentBean.
        return ((CommentBean) list.getItemAtPosition(1)).getContent() + "|" + ((CommentBean) list.getItemAtPosition(2)).getContent();
    }

    private static int resource(android.graphics.drawable.Drawable drawable) {
        // Compares drawables by the resource id they were created from, which is how play, pause
        // and mark icons are told apart.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static void scrollToEnd(ListView list) {
        // Selects the second-to-last row, then calls the scroll listener by hand with state 0,
        // AbsListView's idle state, to start loading the next page; the looper is idled after each
        // step so the load can finish.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void songDetailPlaysCommentsAndLeadsOn() throws Exception {
        addTenComments(1);
        // Registers a 600000 ms (ten minute) track at the song's mp3 URL, ready with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.getServerUrl() + "files/tone.mp3"),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        bindPlayService();
        loginAs("4");
        ActivityController<SongDetailActivity> controller = open(SongDetailActivity.class, "songId", "1");
        SongDetailActivity song = controller.get();
        await(() -> shownText(song, R.id.lrc_detail_content_tv).equals(lyric1));
        // After showing the lyric, the screen has saved it under the lyric folder as the song id
        // plus ".txt".
        assertTrue(FileUtil.exists(AppConfig.lrcDir + "1.txt"));
        // All eleven fields are joined into one string so a failure shows every value at once.
        assertEquals("小哼|晨光|HM0000001|小哼|阿乐|第一首原创|2|0|1|11|3", String.join("|",
                text(song, R.id.song_detail_name_tv), text(song, R.id.song_detail_middle_songname_tv),
                text(song, R.id.song_detail_songid_data_tv), text(song, R.id.song_detail_lyricer_data_tv),
                text(song, R.id.song_detail_accer_data_tv), text(song, R.id.song_detail_introduce_data_tv),
                text(song, R.id.song_zan_tv), text(song, R.id.song_cai_tv), text(song, R.id.song_mark_tv),
                text(song, R.id.song_comment_tv), text(song, R.id.song_share_tv)));
        await(() -> ((ImageView) song.findViewById(R.id.song_ditail_middle_cover_iv)).getDrawable() instanceof BitmapDrawable);

        View play = song.findViewById(R.id.songdetail_play_ib);
        click(song, R.id.songdetail_play_ib);
        assertEquals(R.drawable.song_detail_pause_btn, resource(play.getBackground()));
        await(() -> !text(song, R.id.song_detail_time).equals("00:00"));
        click(song, R.id.songdetail_play_ib);
        assertEquals(R.drawable.song_detail_play_btn, resource(play.getBackground()));
        click(song, R.id.songdetail_play_ib);
        SeekBar seek = song.findViewById(R.id.song_detail_seekbar);
        seek.setProgress(50);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // On the ten-minute track, a time starting with "05:" shows that progress 50 landed on the
        // five-minute midpoint.
        await(() -> text(song, R.id.song_detail_time).startsWith("05:"));
        // Idling 301 s runs past the remaining 300 s, so playback completes and the time, seekbar
        // and play icon all reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertEquals("00:00|0|" + R.drawable.song_detail_play_btn,
                text(song, R.id.song_detail_time) + "|" + seek.getProgress() + "|" + resource(play.getBackground()));

        ListView list = song.findViewById(R.id.song_detail_lv);
        assertEquals(12, list.getCount());
        scrollToEnd(list);
        await(() -> list.getCount() == 13);

        click(song, R.id.song_detal_send_ib);
        // An empty comment is refused with a toast and nothing is sent.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) song.findViewById(R.id.song_send_et)).setText(" 真好听 ");
        click(song, R.id.song_detal_send_ib);
        // The comment count goes 11 to 12 to 13 as the two comments are sent; the padded text is
        // accepted.
        await(() -> text(song, R.id.song_comment_tv).equals("12"));
        ((EditText) song.findViewById(R.id.song_send_et)).setText("再听一遍");
        click(song, R.id.song_detal_send_ib);
        await(() -> text(song, R.id.song_comment_tv).equals("13"));
        // The newest comment is listed first, and the two new rows take the list from 13 to 15.
        assertEquals("再听一遍|真好听|15", firstComments(list) + "|" + list.getCount());
        // count=1 returns the latest comment, which must carry the commenting user's name followed
        // by an avatar key.
        assertTrue(call("comment/list?type=1&id=1&count=1").contains("\"username\":\"小雨\",\"avator\""));

        click(song, R.id.song_detail_report);
        // List item 1 of the report dialog is the reason that appears in the stored feedback text
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback().contains("举报歌曲，歌曲id:1，举报原因：色情"));

        click(song, R.id.song_share_tv);
        Intent share = nextStarted(song);
        // The share intent names song id 1 and share type 1 as String extras.
        assertEquals("1|1", share.getStringExtra("hid") + "|" + share.getStringExtra("shareType"));
        start(ShareActivity.class, share);

        click(song, R.id.song_detail_phone_iv);
        OtherMyPersonalCenterActivity singer = start(OtherMyPersonalCenterActivity.class, nextStarted(song));
        await(() -> text(singer, R.id.tv_username).equals("小哼"));

        click(song, R.id.song_letmesing_ib);
        Intent sing = nextStarted(song);
        // Tapping sing stores the song's accompaniment on the application object before
        // RecordActivity is started.
        assertEquals("晨光伴奏", ((HHApplication) song.getApplication()).accompaniment.getName());
        RecordActivity record = start(RecordActivity.class, sing);
        await(() -> text(record, R.id.record_info_lrc_tv).equals("晨光") && text(record, R.id.record_lrc_tv).equals(lyric1) && decoded());

        click(song, R.id.song_zan_tv);
        click(song, R.id.song_cai_tv);
        click(song, R.id.song_mark_tv);
        TextView mark = song.findViewById(R.id.song_mark_tv);
        assertEquals(R.drawable.song_detail_mark_checked, resource(mark.getCompoundDrawables()[1]));
        // Counts move from 2, 0 and 1 to 3, 1 and 2, and the mark icon switches to its checked
        // drawable.
        assertEquals("3|1|2", text(song, R.id.song_zan_tv) + "|" + text(song, R.id.song_cai_tv) + "|" + mark.getText());
        controller.pause().stop().destroy();
        // The server is checked only after the screen is destroyed, and polled because the update
        // may land later.
        awaitServer("song/detail?id=1&userid=4", "\"rel\":{\"isZan\":\"1\",\"isCai\":\"1\",\"isCollect\":\"1\"");

        // A lyric file already in the lyric folder is shown in place of the server text when the
        // screen is opened again.
        FileUtil.writeFile(AppConfig.lrcDir, "1.txt", "本地歌词");
        SongDetailActivity again = open(SongDetailActivity.class, "songId", "1").get();
        await(() -> shownText(again, R.id.lrc_detail_content_tv).equals("本地歌词"));
    }

    @Test
    public void lyricDetailShowsTextCommentsAndMarks() throws Exception {
        addTenComments(2);
        loginAs("4");
        ActivityController<LyricDetailActivity> controller = open(LyricDetailActivity.class, "lyric_id", "1");
        LyricDetailActivity lrc = controller.get();
        ListView list = lrc.findViewById(R.id.lyric_details_lv);
        await(() -> shownText(lrc, R.id.lrc_detail_content_tv).equals(lyric1));
        assertEquals(12, list.getCount());
        // Author, zero likes, dislikes and marks, and the 11 comments seeded above.
        assertEquals("小哼|0|0|0|11", String.join("|", text(lrc, R.id.lrc_detail_name_tv), text(lrc, R.id.lrc_zan_tv),
                text(lrc, R.id.lrc_cai_tv), text(lrc, R.id.lrc_mark_tv), text(lrc, R.id.lrc_comment_tv)));
        scrollToEnd(list);
        await(() -> list.getCount() == 13);

        ((EditText) lrc.findViewById(R.id.lrc_send_et)).setText("好词");
        click(lrc, R.id.lrc_detal_send_ib);
        await(() -> text(lrc, R.id.lrc_comment_tv).equals("12"));
        ((EditText) lrc.findViewById(R.id.lrc_send_et)).setText("押韵");
        click(lrc, R.id.lrc_detal_send_ib);
        await(() -> text(lrc, R.id.lrc_comment_tv).equals("13"));
        assertEquals("押韵|好词|15", firstComments(list) + "|" + list.getCount());

        click(lrc, R.id.lrc_report_ib);
        // Dialog item 3 maps to the reason checked in the feedback text below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.feedback().contains("举报歌词，歌词id:1，举报原因：暴力"));

        click(lrc, R.id.lrc_detail_phone_iv);
        OtherMyPersonalCenterActivity author = start(OtherMyPersonalCenterActivity.class, nextStarted(lrc));
        await(() -> text(author, R.id.tv_username).equals("小哼"));

        click(lrc, R.id.lrc_zan_tv);
        click(lrc, R.id.lrc_cai_tv);
        click(lrc, R.id.lrc_mark_tv);
        assertEquals("1|1|1", text(lrc, R.id.lrc_zan_tv) + "|" + text(lrc, R.id.lrc_cai_tv) + "|" + text(lrc, R.id.lrc_mark_tv));
        controller.pause().stop().destroy();
        // The server reports 13 comments and all three marks for user 4.
        awaitServer("lyric/detail?id=1&userid=4", "\"commentc\":\"13\"},\"rel\":{\"isZan\":\"1\",\"isCai\":\"1\",\"isCollect\":\"1\"}");
    }

    @Test
    public void loggedOutTapIsSentToLogin() throws Exception {
        // No loginAs here, so any mark tap needs a login first.
        LyricDetailActivity lrc = open(LyricDetailActivity.class, "lyric_id", "1").get();
        await(() -> shownText(lrc, R.id.lrc_detail_content_tv).equals(lyric1));
        click(lrc, R.id.lrc_zan_tv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(lrc).getComponent().getClassName());
    }

    @Test
    public void writtenLyricIsUploadedRegisteredAndShown() throws Exception {
        bindPlayService();
        loginAs("4");
        RecordActivity record = start(RecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class));
        click(record, R.id.record_lrc_tv);
        // The lyric editor is opened for a result; Robolectric does not deliver results on its
        // own, so it is passed back by hand below.
        ShadowActivity.IntentForResult forResult = shadowOf(record).getNextStartedActivityForResult();
        LyricsEditActivity edit = start(LyricsEditActivity.class, forResult.intent);
        ((EditText) edit.findViewById(R.id.lrc_editer_et)).setText("第一行\n第二行");
        click(edit, R.id.lrc_edit_save_btn);
        // Saving first shows the name and author panel; the lyric is only stored after the done
        // button.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.lrc_save_rl).getVisibility());
        click(edit, R.id.lrc_label2_tv);
        ((EditText) edit.findViewById(R.id.lrc_save_name_et)).setText("新词");
        ((EditText) edit.findViewById(R.id.lrc_save_author_et)).setText("小雨");
        click(edit, R.id.lrc_done_btn);
        await(edit::isFinishing);

        // Sends the editor's result code and data back to RecordActivity, which then shows the new
        // lyric text and its name.
        shadowOf(record).receiveResult(forResult.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        await(() -> text(record, R.id.record_lrc_tv).equals("第一行\n第二行"));
        assertEquals("新词", text(record, R.id.record_info_lrc_tv));
        // The new lyric is listed on the server under label 2, the label chosen with
        // lrc_label2_tv.
        assertTrue(call("lyric/list?label=2").contains("\"name\":\"新词\",\"author\":\"小雨\""));
    }
}
