/*
 * Robolectric tests that drive the accompaniment and lyric picker screens against the server at
 * AppConfig.getServerUrl(). Each test starts a screen and waits for its list to get an adapter. It
 * then reads row texts, taps a row and checks the Intent the screen started. It starts the next
 * screen with that same Intent, so a chain of screens is followed step by step. loaded has to run
 * before rows or tapRow on a list filled from the server, because right after start the adapter
 * can still be null.
 */
package com.dratavik.hhmusic.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.OptionalAccLyricSearchActivity;
import com.dratavik.hhmusic.activity.OptionalLyricActivity;
import com.dratavik.hhmusic.activity.OptionalLyricSecondLevelActivity;
import com.dratavik.hhmusic.activity.OptionalLyricShowActivity;
import com.dratavik.hhmusic.activity.OptionalMusicActivity;
import com.dratavik.hhmusic.activity.OptionalMusicAuditionActivity;
import com.dratavik.hhmusic.activity.OptionalMusicItemTemplateActivity;
import com.dratavik.hhmusic.activity.OptionalMusicSwanActivity;
import com.dratavik.hhmusic.activity.OptionalMusicThreeLevelActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.RecordActivity;
import com.dratavik.hhmusic.bean.AccompanimentThree;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.PrefsUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PickerJobsTest extends ScreenTestBase {

    /**
     * Blocks through await until the list has an adapter, so the getAdapter calls made later by
     * rows and tapRow never see null.
     */
    private static AdapterView<?> loaded(Activity screen, int id) throws InterruptedException {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(id);
        await(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps row position (header rows included) and returns the screen it starts. */
    private static Intent tapRow(Activity screen, AdapterView<?> list, int position) {
        // Clicks with a null row view and reuses position as the id. The result is whatever
        // nextStarted gives, which is null when the tap started no screen.
        list.performItemClick(null, position, position);
        return nextStarted(screen);
    }

    /**
     * Builds every row fresh from the adapter with no recycled view and keeps only the rows that
     * contain textId. Header or footer rows without that view are skipped, so an index in the
     * result need not equal an adapter position.
     */
    private static List<String> rows(AdapterView<?> list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.findViewById(textId) != null) {
                names.add(((TextView) row.findViewById(textId)).getText().toString());
            }
        }
        return names;
    }

    /** Another user uploads a lyric of that label meanwhile. */
    private static void addLyricOnServer(String label, String name) throws Exception {
        // Posts a form body to lyric/add. Only name is URL-encoded and label is sent as given, so
        // label must already be URL-safe. The test fails unless the server answers 200.
        HttpURLConnection post = (HttpURLConnection) new URL(AppConfig.getServerUrl() + "lyric/add").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("userid=3&url=files/lyric3.txt&label=" + label + "&name="
                + URLEncoder.encode(name, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        assertEquals(200, post.getResponseCode());
    }

    /** A finger drag down the view by dy pixels, then a second for the messages it posts. */
    private static void drag(View view, float dy) {
        // All events share down time t. The four moves split dy into quarters, so dy 400 gives y
        // 110, 210, 310 and 410, and the up comes at t+300 at y 410. Idling the main looper for
        // one simulated second lets any refresh the gesture posted run.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, 10 + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The tutorial flag is cleared before start so RecordActivity opens without its TeachDialog.
     * The play service is bound before the screen needs it.
     */
    private static RecordActivity openRecord(Intent intent) {
        PrefsUtil.putBoolean("isShowTeach", false);
        bindPlayService();
        return start(RecordActivity.class, intent);
    }

    @Test
    public void themeCellLeadsThroughGroupAndAccompanimentToAudition() throws Exception {
        OptionalMusicActivity music = start(OptionalMusicActivity.class, new Intent());
        // Grid position 0 is the first theme cell. Its Intent must name the template screen.
        Intent theme = tapRow(music, (AdapterView<?>) music.findViewById(R.id.optional_music_mygridview), 0);
        assertEquals(OptionalMusicItemTemplateActivity.class.getName(), theme.getComponent().getClassName());
        OptionalMusicItemTemplateActivity template = start(OptionalMusicItemTemplateActivity.class, theme);
        AdapterView<?> groups = loaded(template, R.id.optional_music_listview_template);
        // The server's two groups come in this order, so position 1 is the second group.
        assertEquals(List.of("校园", "夜晚"), rows(groups, R.id.optional_music_second_level_lv_item_tittle));
        Intent night = tapRow(template, groups, 1);
        // a second answer is what the rows show and what a tap opens
        template.onSuccess("accList", new ArrayList<>(List.of(groups.getAdapter().getItem(1))));
        // After onSuccess hands the screen only the second group, the list shows one row. Tapping
        // position 0 now carries the same code as the earlier tap on position 1, so taps read the
        // refreshed data and not the first answer.
        assertEquals(List.of("夜晚"), rows(groups, R.id.optional_music_second_level_lv_item_tittle));
        assertEquals(night.getStringExtra("code"), tapRow(template, groups, 0).getStringExtra("code"));
        OptionalMusicThreeLevelActivity three = start(OptionalMusicThreeLevelActivity.class, night);
        AdapterView<?> accs = loaded(three, R.id.optional_music_three_level_lv);
        // The chosen group holds exactly one accompaniment, and its audition screen shows that
        // accompaniment's title.
        assertEquals(1, accs.getAdapter().getCount());
        Intent audition = tapRow(three, accs, 0);
        OptionalMusicAuditionActivity screen = start(OptionalMusicAuditionActivity.class, audition);
        assertEquals("夜曲伴奏", text(screen, R.id.optional_music_tree_level_audition_title_tv));
    }

    @Test
    public void singerTabsSortByInitialJumpByLetterAndOpenTheSingersSongs() throws Exception {
        OptionalMusicSwanActivity swan = start(OptionalMusicSwanActivity.class, new Intent());
        ListView singers = (ListView) loaded(swan, R.id.optional_music_swan_lv);
        assertEquals(List.of("阿乐", "陈风", "周明"), rows(singers, R.id.optional_title));
        View bar = swan.findViewById(R.id.optional_music_swan_sidrbar);
        // The touch lands 25.5/27 of the way down the bar, in the middle of the 26th of 27 equal
        // slots. With singers sorted by initial, that slot must select position 2, the last row.
        float zRow = bar.getHeight() * 25.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, zRow, 0));
        assertEquals(2, singers.getSelectedItemPosition());

        click(swan, R.id.optional_music_swan_ll_2);
        // Switching tabs reloads the list, and the old rows can stay until the new answer comes,
        // so the test waits for the count of 1.
        await(() -> singers.getAdapter().getCount() == 1);
        assertEquals(List.of("小哼"), rows(singers, R.id.optional_title));
        Intent songs = tapRow(swan, singers, 0);
        // The code handed on is the tapped singer's, and the songs screen then lists that singer's
        // two accompaniments.
        assertEquals("2101", songs.getStringExtra("code"));
        OptionalMusicThreeLevelActivity three = start(OptionalMusicThreeLevelActivity.class, songs);
        AdapterView<?> accs = loaded(three, R.id.optional_music_three_level_lv);
        assertEquals(2, accs.getAdapter().getCount());
        Object second = accs.getAdapter().getItem(1);
        // Delivering only the second item under "threelevellist" replaces the rows, so just its
        // name is left.
        three.onSuccess("threelevellist", new ArrayList<>(List.of(second)));
        assertEquals(List.of(((AccompanimentThree) second).getName()), rows(accs, R.id.optional_music_three_level_item_name_tv));
    }

    @Test
    public void auditionPlaysStopsOnTapAndUseHandsTheAccompanimentToRecording() throws Exception {
        freshFolders();
        OptionalMusicThreeLevelActivity three = start(OptionalMusicThreeLevelActivity.class,
                new Intent().putExtra("code", "103"));
        Intent audition = tapRow(three, loaded(three, R.id.optional_music_three_level_lv), 0);
        String url = audition.getStringExtra("url");
        // Registers the exact URL the audition Intent carries as 5000 ms long and prepared after
        // 10 ms. Without it the shadow player cannot prepare that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 10));
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer the screen creates. The last one is the player the screen is
        // using.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        OptionalMusicAuditionActivity screen = start(OptionalMusicAuditionActivity.class, audition);
        // a tap on the waveform before any play only releases the idle player
        shadowOf(players.get(players.size() - 1)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        click(screen, R.id.optional_music_tree_level_audition_play_atv);

        // Idling 200 ms lets the 10 ms preparation pass, so playback has begun before the checks.
        click(screen, R.id.optional_music_tree_level_audition_play_iv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        View bar = screen.findViewById(R.id.atv_one_iv);
        // A scaleY below 1 shows the bar animation is running while the player plays.
        assertTrue(bar.getScaleY() < 1f);
        assertEquals(View.GONE, screen.findViewById(R.id.optional_music_tree_level_audition_play_iv).getVisibility());

        // A tap on the waveform during playback releases the player, which ends in END. It also
        // resets the bar to full scale and shows the play icon again.
        click(screen, R.id.optional_music_tree_level_audition_play_atv);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(1f, bar.getScaleY(), 0f);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.optional_music_tree_level_audition_play_iv).getVisibility());

        // "Use" starts recording with the auditioned accompaniment. The test then waits for the
        // base class's decoded check.
        click(screen, R.id.optional_music_tree_level_audition_use_tv);
        Intent record = nextStarted(screen);
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        RecordActivity recording = openRecord(record);
        assertEquals("小巷伴奏", text(recording, R.id.record_info_song_tv));
        await(ScreenTestBase::decoded);
    }

    @Test
    public void lyricKindListsRefreshesAndShowsTheDownloadedLyricForRecording() throws Exception {
        OptionalLyricActivity lyrics = start(OptionalLyricActivity.class, new Intent());
        Intent chinese = tapRow(lyrics, (AdapterView<?>) lyrics.findViewById(R.id.optional_word_mygridview), 1);
        OptionalLyricSecondLevelActivity second = start(OptionalLyricSecondLevelActivity.class, chinese);
        ListView list = (ListView) loaded(second, R.id.optional_word_listview_template);
        assertEquals(List.of("小巷"), rows(list, R.id.optional_word_listview_item_tittle));
        // A lyric is added on the server after the list loaded. Only the pull-down drag makes it
        // show, bringing the row count to 2.
        addLyricOnServer("2", "雨巷");
        drag(list, 400);
        await(() -> rows(list, R.id.optional_word_listview_item_tittle).size() == 2);

        // Positions count header rows, so getHeaderViewsCount() is the first data row, which is
        // still the first lyric.
        Intent show = tapRow(second, list, list.getHeaderViewsCount());
        OptionalLyricShowActivity screen = start(OptionalLyricShowActivity.class, show);
        assertEquals("小巷", text(screen, R.id.optional_lyric_show_tittle_tv));
        // The title is shown at once. The lyric body appears only after it has been downloaded,
        // hence the wait.
        await(() -> text(screen, R.id.optional_lyric_show_data_tv).startsWith("青石小巷雨如丝"));
        click(screen, R.id.optional_lyric_show_use_tv);
        Intent record = nextStarted(screen);
        RecordActivity recording = openRecord(record);
        assertEquals("小巷", text(recording, R.id.record_info_lrc_tv));
        await(() -> text(recording, R.id.record_lrc_tv).startsWith("青石小巷雨如丝"));
    }

    @Test
    public void lyricThatCannotBeDownloadedIsReported() throws Exception {
        // The lyric URL points to a file the server lacks. The screen reports the failure with a
        // toast and does not show any lyric text.
        start(OptionalLyricShowActivity.class, new Intent().putExtra("title", "失踪")
                .putExtra("lyricUrl", AppConfig.getServerUrl() + "files/missing.txt").putExtra("lyricId", "404"));
        await(() -> "服务器响应错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchFromEitherPickerFindsTheServersWorksAndRefusesAnEmptyName() throws Exception {
        // A name of only spaces is refused with a toast and no screen starts, so the text is
        // trimmed before the empty check.
        OptionalMusicActivity music = start(OptionalMusicActivity.class, new Intent());
        ((EditText) music.findViewById(R.id.optional_music_et)).setText("  ");
        click(music, R.id.optional_music_search_iv);
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(music));
        ((EditText) music.findViewById(R.id.optional_music_et)).setText("夜曲");
        click(music, R.id.optional_music_search_iv);
        OptionalAccLyricSearchActivity accs = start(OptionalAccLyricSearchActivity.class, nextStarted(music));
        Intent audition = tapRow(accs, loaded(accs, R.id.optional_music_search_lv), 0);
        assertEquals(OptionalMusicAuditionActivity.class.getName(), audition.getComponent().getClassName());
        assertEquals("夜曲伴奏", audition.getStringExtra("title"));

        // The lyric picker's search uses the same results screen and list id, but a tap there
        // opens the lyric show screen instead of an audition.
        OptionalLyricActivity lyrics = start(OptionalLyricActivity.class, new Intent());
        ((EditText) lyrics.findViewById(R.id.optional_word_et)).setText("晨光");
        click(lyrics, R.id.optional_word_search_iv);
        OptionalAccLyricSearchActivity found = start(OptionalAccLyricSearchActivity.class, nextStarted(lyrics));
        Intent show = tapRow(found, loaded(found, R.id.optional_music_search_lv), 0);
        assertEquals(OptionalLyricShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals("晨光", show.getStringExtra("title"));
    }

    @Test
    public void pickersSwitchToEachOther() {
        // Each picker finishes itself when it opens the other, so only one of the two stays on the
        // back stack.
        OptionalMusicActivity music = start(OptionalMusicActivity.class, new Intent());
        click(music, R.id.optional_music_to_word_rl);
        assertTrue(music.isFinishing());
        Intent toLyrics = nextStarted(music);
        assertEquals(OptionalLyricActivity.class.getName(), toLyrics.getComponent().getClassName());
        OptionalLyricActivity lyrics = start(OptionalLyricActivity.class, toLyrics);
        click(lyrics, R.id.optional_word_to_music_rl);
        assertTrue(lyrics.isFinishing());
        assertEquals(OptionalMusicActivity.class.getName(), nextStarted(lyrics).getComponent().getClassName());
    }
}
