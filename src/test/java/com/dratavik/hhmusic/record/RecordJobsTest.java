/*
 * Robolectric tests of the recording flow. It runs from the mood question through a take recorded
 * against a downloaded accompaniment and the sound console, to publishing on the server. devices
 * fakes the hardware before each test. Every media source reports 3 s and is logged in played, and
 * the microphone gives a constant VOICE sample at real-time pace. Because the samples are known,
 * the tests can check a mix as a plain sum by reading the WAV files left in AppConfig.RECORD_DIR
 * through wav, at fixed byte offsets such as MID. MID is a 44-byte header plus 12000 four-byte
 * stereo frames, which makes byte 48044.
 */
package com.dratavik.hhmusic.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.HHApplication;
import com.dratavik.hhmusic.activity.LastPageActivity;
import com.dratavik.hhmusic.activity.OptionalMusicActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.RecordActivity;
import com.dratavik.hhmusic.activity.RecordDoneActivity;
import com.dratavik.hhmusic.activity.RecordQuestionActivity;
import com.dratavik.hhmusic.activity.ShareActivity;
import com.dratavik.hhmusic.activity.SoundConsoleActivity;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.view.DownloadProgressDialog;
import com.dratavik.hhmusic.view.TeachDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Choosing a mood, recording, the sound console and publishing a work. */
public class RecordJobsTest extends ScreenTestBase {
    /**
     * Every 16-bit sample the fake microphone returns, written little-endian.
     */
    private static final short VOICE = 1000;
    /** A sample where the accompaniment is loud. */
    private static final int MID = 44 + 4 * 12000;
    /**
     * Each data source a MediaPlayer asked about, in order. Tests clear it before a step and then
     * check what that step played.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void devices() {
        freshFolders();
        loginAs("1");
        // Each source reports 3000 ms with no preparation delay, so seek bar and clock values
        // follow from 3 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // the microphone hears a steady voice, in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Fills byte pairs with VOICE, low byte first. An odd last byte is left untouched
                // because the loop needs i + 1 inside the range.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = (byte) VOICE;
                    data[i + 1] = (byte) (VOICE >> 8);
                }
                try {
                    // Pacing is 176400 bytes a second, the rate of 44100 Hz stereo 16-bit audio. A
                    // 17640-byte read therefore sleeps 100 ms. The interrupt flag is restored so
                    // the recording thread can still see it.
                    Thread.sleep(size * 1000L / 176400);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void quietMicrophone() {
        // Removes the fixed voice so it does not carry into other tests.
        ShadowAudioRecord.clearSource();
    }

    private static File recordFile(String name) {
        return new File(AppConfig.RECORD_DIR, name);
    }

    private static ByteBuffer wav(String name) throws Exception {
        // The buffer is little-endian, so getShort and getInt read WAV fields and PCM samples
        // directly.
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(recordFile(name).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(b.array(), 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size at byte 4 must be the file length minus 8, and the data size at byte 40
        // the length minus 44. This holds only for a 44-byte header with the sample data right
        // after it.
        assertEquals(b.limit() - 8, b.getInt(4));
        assertEquals(b.limit() - 44, b.getInt(40));
        return b;
    }

    private static Intent awaitStarted(Activity activity) throws Exception {
        // A one-element array lets the lambda keep what it polled. Each poll takes the next
        // started Intent, so the first non-null one is returned.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** RecordActivity as a mood choice opens it (tutorial already seen), once song and lyric are in. */
    private static RecordActivity loadedRecording() throws Exception {
        // Sets the song id on the application before start. It then waits until the accompaniment
        // is decoded and the lyric view has left its placeholder text.
        PrefsUtil.putBoolean("isShowTeach", false);
        ((HHApplication) RuntimeEnvironment.getApplication()).currentSongId = "2";
        bindPlayService();
        RecordActivity record = start(RecordActivity.class, new Intent());
        await(() -> decoded() && !text(record, R.id.record_lrc_tv).equals("点击选择歌词"));
        return record;
    }

    private static void takeVoice(RecordActivity record) throws Exception {
        click(record, R.id.record_prepare_ib);
        // Waits until temp1.wav reaches 8000 bytes past MID, so the sample at MID has been written
        // before the second click stops the take.
        await(() -> recordFile("temp1.wav").length() > MID + 8000);
        click(record, R.id.record_prepare_ib);
    }

    private static void plugHeadset(Activity activity) {
        // Broadcasts a plugged headset with state 1. Idling then lets the screen's receiver run
        // before the next click.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moodChoiceLoadsFittingAccompanimentAndLyric() throws Exception {
        RecordQuestionActivity question = start(RecordQuestionActivity.class, new Intent());
        // The indifferent choice opens the picker. The happy choice goes straight to recording and
        // finishes the question screen.
        click(question, R.id.question_indifferent_ib);
        assertEquals(OptionalMusicActivity.class.getName(), nextStarted(question).getComponent().getClassName());
        click(question, R.id.question_happy_ib);
        Intent next = nextStarted(question);
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(question.isFinishing());

        bindPlayService();
        RecordActivity record = start(RecordActivity.class, next);
        Dialog teach = ShadowDialog.getLatestDialog();
        assertTrue(teach instanceof TeachDialog);
        // Tapping each of the four tutorial images in turn closes the TeachDialog.
        for (int id : new int[] { R.id.teach_lrc_iv, R.id.teach_free_iv, R.id.teach_record_iv, R.id.teach_tone_iv }) {
            teach.findViewById(id).performClick();
        }
        assertFalse(teach.isShowing());
        await(() -> decoded() && !text(record, R.id.record_lrc_tv).equals("点击选择歌词"));
        // a cheerful accompaniment, downloaded with its progress shown, and decoded for the console
        String song = text(record, R.id.record_info_song_tv);
        assertTrue(song, song.equals("晨光伴奏") || song.equals("新旋律伴奏"));
        // The download dialog must have reached 100% and been dismissed.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DownloadProgressDialog).findFirst().get();
        assertEquals("100%", ((TextView) progress.findViewById(R.id.my_progressbar_tv)).getText().toString());
        assertFalse(progress.isShowing());
        // stereo at the take's rate, as long as the server's 2.6 s tone
        ByteBuffer acc = wav("acc001.wav");
        // Byte 22 is the channel count and byte 24 the sample rate. Data bytes / 4 per stereo
        // frame / 44100 gives seconds, which must be within 0.1 of 2.6.
        assertEquals("2 44100", acc.getShort(22) + " " + acc.getInt(24));
        assertEquals(2.6, acc.getInt(40) / 4 / 44100.0, 0.1);
        // the lyric's text, as the server keeps it
        File[] lyric = new File(AppConfig.DOWNLOAD_DIR).listFiles((dir, name) -> name.endsWith(".txt"));
        assertEquals(new String(Files.readAllBytes(lyric[0].toPath()), StandardCharsets.UTF_8), text(record, R.id.record_lrc_tv));
        assertEquals(text(record, R.id.topbackbar_headname_tv), text(record, R.id.record_info_lrc_tv));

        // the tutorial shows only once
        start(RecordActivity.class, new Intent());
        // After a second start, still only one TeachDialog has ever been shown.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TeachDialog).count());
    }

    @Test
    public void recordingCapturesTheTakeAndSavesItForPublishing() throws Exception {
        RecordActivity record = loadedRecording();
        click(record, R.id.play_acc_btn);
        // With the 3 s media info, 1.5 s of simulated time is half the track, so the seek bar
        // stands at 50 and the clock at 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        await(() -> text(record, R.id.record_palytime_tv).equals("00:01"));
        SeekBar bar = (SeekBar) record.findViewById(R.id.record_seekbar);
        assertEquals(50, bar.getProgress());
        bar.setProgress(80);
        // Dragging to 80 only seeks when the touch stops, to 2.4 s, which shows as 00:02.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        await(() -> text(record, R.id.record_palytime_tv).equals("00:02"));
        click(record, R.id.play_acc_btn);

        ((TextView) record.findViewById(R.id.record_info_song_tv)).setText("");
        ((TextView) record.findViewById(R.id.record_info_lrc_tv)).setText("");
        recordFile("acc001.wav").delete();
        click(record, R.id.record_change_song_ib);
        click(record, R.id.record_change_lrc_ib);
        await(() -> decoded() && !text(record, R.id.record_info_song_tv).isEmpty() && !text(record, R.id.record_info_lrc_tv).isEmpty());

        takeVoice(record);
        assertEquals("重录", text(record, R.id.record_free_choose_tv));
        // temp.wav starts with the voice at byte 44, and temp1.wav has it at byte 46, its second
        // sample.
        assertEquals(VOICE, wav("temp.wav").getShort(44));
        assertEquals(VOICE, wav("temp1.wav").getShort(46));

        // without a headset the take is encoded as it is
        click(record, R.id.record_prepare_ib);
        Intent done = awaitStarted(record);
        assertEquals(RecordDoneActivity.class.getName(), done.getComponent().getClassName());
        byte[] aac = Files.readAllBytes(recordFile("done.aac").toPath());
        assertEquals((byte) 0xFF, aac[0]);
        assertEquals((byte) 0xF1, aac[1]);
        assertFalse(recordFile("done.wav").exists());
        assertFalse(done.getStringExtra("lrcid").isEmpty());
        assertFalse(done.getStringExtra("accid").isEmpty());

        // with one the accompaniment is mixed in first
        plugHeadset(record);
        click(record, R.id.record_prepare_ib);
        awaitStarted(record);
        // With a headset, the saved sample at MID is the voice plus the accompaniment's sample
        // there, a plain sum.
        assertEquals(VOICE + wav("acc001.wav").getShort(MID), wav("done.wav").getShort(MID));
    }

    @Test
    public void consoleChangesSpeedThenMixesAndTheRecordingUsesIt() throws Exception {
        RecordActivity record = loadedRecording();
        click(record, R.id.record_tone_tv);
        // The tone button starts the console for a result. Type "1" is used before any take, and
        // "2" after one.
        ShadowActivity.IntentForResult before = shadowOf(record).getNextStartedActivityForResult();
        assertEquals("1", before.intent.getStringExtra("type"));
        // done without playing hands back the accompaniment as it came
        SoundConsoleActivity console = start(SoundConsoleActivity.class, before.intent);
        click(console, R.id.console_done_tv);
        assertEquals(before.intent.getStringExtra("pathbefore"), shadowOf(console).getResultIntent().getStringExtra("path"));
        console = start(SoundConsoleActivity.class, before.intent);
        ((SeekBar) console.findViewById(R.id.console_speed_seekbar)).setProgress(10);
        click(console, R.id.console_play_tv);
        await(() -> played.contains(DataSource.toDataSource(AppConfig.RECORD_DIR + "accPathAfter.wav")));
        click(console, R.id.console_play_tv);
        // playing again after a new speed plays the new file
        played.clear();
        ((SeekBar) console.findViewById(R.id.console_speed_seekbar)).setProgress(90);
        click(console, R.id.console_play_tv);
        await(() -> played.contains(DataSource.toDataSource(AppConfig.RECORD_DIR + "accPathAfter.wav")));
        // At speed 90 the rewritten file has about half the data of the original, within 4 bytes.
        assertEquals(wav("acc001.wav").getInt(40) / 2, wav("accPathAfter.wav").getInt(40), 4);
        click(console, R.id.console_done_tv);
        // The console's result is passed back by hand, as the system would deliver it to the
        // recording screen.
        shadowOf(record).receiveResult(before.intent, shadowOf(console).getResultCode(), shadowOf(console).getResultIntent());
        // the take is sung to the faster accompaniment
        played.clear();
        plugHeadset(record);
        takeVoice(record);
        // The first source played during the headset take is the sped-up file, not acc001.wav.
        assertEquals(DataSource.toDataSource(AppConfig.RECORD_DIR + "accPathAfter.wav"), played.get(0));
        // and saved with it
        while (nextStarted(record) != null) { // the screens started so far
        }
        click(record, R.id.record_prepare_ib);
        assertEquals(RecordDoneActivity.class.getName(), awaitStarted(record).getComponent().getClassName());
        assertEquals(VOICE + wav("accPathAfter.wav").getShort(MID), wav("done.wav").getShort(MID));
        click(record, R.id.record_tone_tv);
        ShadowActivity.IntentForResult after = shadowOf(record).getNextStartedActivityForResult();
        assertEquals("2", after.intent.getStringExtra("type"));
        console = start(SoundConsoleActivity.class, after.intent);
        ((SeekBar) console.findViewById(R.id.console_voice_seekbar)).setProgress(90);
        ((SeekBar) console.findViewById(R.id.console_accompany_seekbar)).setProgress(30);
        click(console, R.id.console_play_tv);
        await(() -> played.contains(DataSource.toDataSource(AppConfig.RECORD_DIR + "recordPathAfter.wav")));
        // With voice at 90 and accompaniment at 30, the mix equals twice VOICE plus half the
        // accompaniment sample, within 1.
        assertEquals(2 * VOICE + wav("accPathAfter.wav").getShort(MID) / 2, wav("recordPathAfter.wav").getShort(MID), 1);
        // The console has already encoded done.aac here. The later save must leave these bytes
        // unchanged.
        byte[] mixed = Files.readAllBytes(recordFile("done.aac").toPath());
        click(console, R.id.console_done_tv);
        shadowOf(record).receiveResult(after.intent, shadowOf(console).getResultCode(), shadowOf(console).getResultIntent());

        // saving publishes the console's mix as it is
        click(record, R.id.record_prepare_ib);
        assertEquals(RecordDoneActivity.class.getName(), awaitStarted(record).getComponent().getClassName());
        assertArrayEquals(mixed, Files.readAllBytes(recordFile("done.aac").toPath()));
    }

    private RecordDoneActivity publishScreen() throws Exception {
        // Writes a five-byte done.aac that starts with the ADTS sync bytes, so the screen finds a
        // work file to upload.
        Files.write(recordFile("done.aac").toPath(), new byte[] { (byte) 0xFF, (byte) 0xF1, 1, 2, 3 });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDoneActivity.class)
                .putExtra("pcode", "").putExtra("author", "小哼").putExtra("lrcid", "1").putExtra("accid", "1");
        return start(RecordDoneActivity.class, intent);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void publishingRefusesMissingFieldsInOrder() throws Exception {
        RecordDoneActivity done = publishScreen();
        // The singer, the work name and the introduction are checked in that order. Each click
        // reports only the first one missing and starts nothing.
        click(done, R.id.aps_done_btn);
        assertEquals("请输入演唱歌手名字", ShadowToast.getTextOfLatestToast());
        type(done, R.id.aps_singer_et, "小哼");
        click(done, R.id.aps_done_btn);
        assertEquals("请输入作品名称", ShadowToast.getTextOfLatestToast());
        type(done, R.id.aps_zuopin_name_et, "晨歌");
        click(done, R.id.aps_done_btn);
        assertEquals("请输入作品简介", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(done));
    }

    @Test
    public void publishingReportsAnUnreadablePictureAndAFailedUpload() throws Exception {
        RecordDoneActivity done = publishScreen();
        click(done, R.id.aps_album_btn);
        Intent album = nextStarted(done);
        // The album result carries a content URI that cannot be read, so the screen reports that
        // it got no picture.
        shadowOf(done).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs.example/document/1")));
        assertEquals("未获取到图片", ShadowToast.getTextOfLatestToast());

        // With done.aac gone the upload fails. The progress dialog is closed and a failure toast
        // is shown.
        recordFile("done.aac").delete();
        type(done, R.id.aps_singer_et, "小哼");
        type(done, R.id.aps_zuopin_name_et, "晨歌");
        type(done, R.id.aps_intro_edit_et, "清晨的歌");
        click(done, R.id.aps_done_btn);
        Dialog uploading = ShadowDialog.getLatestDialog();
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(uploading.isShowing());
    }

    @Test
    public void publishingUploadsCoverAndWorkAndShowsTheNewWork() throws Exception {
        // Mounted storage lets the camera intent carry an output file. The test copies a real PNG
        // there before returning RESULT_OK.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecordDoneActivity done = publishScreen();
        click(done, R.id.aps_camera_btn);
        Intent camera = nextStarted(done);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("stubs/server-data/files/cover.png").toPath(), new File(photo.getPath()).toPath());
        shadowOf(done).receiveResult(camera, Activity.RESULT_OK, null);
        Thread.sleep(300); // the cover's answer waits for the main thread, which runs it after Done

        type(done, R.id.aps_singer_et, "小哼");
        type(done, R.id.aps_zuopin_name_et, "晨歌");
        type(done, R.id.aps_intro_edit_et, "清晨的歌");
        click(done, R.id.aps_done_btn);
        Intent last = awaitStarted(done);
        assertEquals(LastPageActivity.class.getName(), last.getComponent().getClassName());
        settle();
        // Exactly one LastPageActivity was started.
        assertNull(nextStarted(done)); // one song

        String hid = last.getStringExtra("hid");
        String stored;
        // Reads the stored song back from the server's song/detail. The JSON must hold the typed
        // name and singer and point to uploaded song and cover files.
        try (InputStream in = new URL(AppConfig.getServerUrl() + "song/detail?id=" + hid).openStream()) {
            stored = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(stored, stored.contains("\"name\":\"晨歌\"") && stored.contains("\"singer\":\"小哼\"")
                && stored.contains("/files/songs/") && stored.contains("/files/cover/"));

        LastPageActivity page = start(LastPageActivity.class, last);
        assertEquals("《晨歌》", text(page, R.id.a_last_page_special_song_name));
        assertEquals("演唱：小哼", text(page, R.id.a_last_page_special_singer));
        // The lyricist line reuses the author extra given to the publish screen.
        assertEquals("作词：小哼   作曲：示例工作室", text(page, R.id.a_last_page_special_song_intro));
        click(page, R.id.a_last_page_share_btn);
        Intent share = nextStarted(page);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(hid, share.getStringExtra("hid"));
        click(page, R.id.a_last_page_home_btn);
        // Home finishes both the last page and the publish screen.
        assertTrue(page.isFinishing() && done.isFinishing());
    }
}
