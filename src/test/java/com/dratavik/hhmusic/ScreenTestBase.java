package com.dratavik.hhmusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dratavik.hhmusic.service.PlayService;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUtil;
import com.dratavik.hhmusic.util.PrefsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/** Base of the screen tests: the server stand-in on 127.0.0.1 and the steps the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, new File("stubs/server-data"), tmp.newFolder());
        AppConfig.setServerUrl("http://127.0.0.1:" + server.start() + "/app");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the user in as the app does after a login: only the preference "userid" marks it. */
    protected static void loginAs(String userId) {
        PrefsUtil.putString("userid", userId);
    }

    /** Runs the main looper until done holds (requests answer on other threads), 10 s at most. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives requests still under way 300 ms to answer and runs their answers. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets PlayService bind for the screens that play through it. */
    protected static void bindPlayService() {
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class),
                service.onBind(new Intent()));
    }

    /** Empties the app's folders, which AppConfig fixed in the first test and keeps for all. */
    protected static void freshFolders() {
        FileUtil.deleteDir(AppConfig.rootDir);
        for (String dir : new String[] { AppConfig.RECORD_DIR, AppConfig.DOWNLOAD_DIR, AppConfig.LYRIC_DIR,
                AppConfig.PHOTO_DIR, AppConfig.CACHE_DIR }) {
            new File(dir).mkdirs();
        }
    }

    /** Whether the recording screen's accompaniment is downloaded and decoded: acc001.wav's header is written last. */
    protected static boolean decoded() {
        byte[] riff = new byte[4];
        try (InputStream in = new FileInputStream(new File(AppConfig.RECORD_DIR, "acc001.wav"))) {
            return in.read(riff) == 4 && new String(riff, StandardCharsets.US_ASCII).equals("RIFF");
        } catch (IOException e) {
            return false;
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
