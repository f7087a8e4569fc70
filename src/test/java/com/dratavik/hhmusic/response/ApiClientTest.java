/*
 * Drives ApiClient, FileUploadTask and MultiThreadDownloader against a StubServer started for each
 * test, and checks both the decoded results and the order of listener callbacks. Each test builds
 * a Recorder as the ResponseListener and fires a request through call. call polls with await,
 * idling the Robolectric main looper so that callbacks posted there get delivered, then returns
 * whatever was stored under the request key. Every test gets a new server with a new temporary
 * folder, and the same logged-in user id.
 */
package com.dratavik.hhmusic.response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.dratavik.hhmusic.bean.LyricsDetailBean;
import com.dratavik.hhmusic.bean.PersonBean;
import com.dratavik.hhmusic.bean.RelevantFriendsBean;
import com.dratavik.hhmusic.bean.UserInfoBean;
import com.dratavik.hhmusic.download.MultiThreadDownloader;
import com.dratavik.hhmusic.net.ResponseListener;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.FileUploadTask;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.util.UploadCallback;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * Robolectric provides the Application context and main Looper that ApiClient and the downloader
 * are given below.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Created in startServer and stopped in stopServer around every test.
     */
    private StubServer server;

    /** Records every callback as "start|success|error|finish:key" and keeps results and messages. */
    static class Recorder implements ResponseListener {
        /**
         * Callbacks in arrival order; tests compare the whole list, so an extra or reordered
         * callback fails them.
         */
        final List<String> events = new ArrayList<>();
        /**
         * onSuccess and onError share one slot per key, so call returns a decoded bean on success
         * or the server's message on error.
         */
        final Map<String, Object> results = new HashMap<>();

        public void onStart(String key, Object obj) { events.add("start:" + key); }
        public void onSuccess(String key, Object result) { events.add("success:" + key); results.put(key, result); }
        public void onError(String key, Object message) { events.add("error:" + key); results.put(key, message); }
        public void onFinish(String key, Object obj) { events.add("finish:" + key); }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets StubServer choose a free port, which start() returns and which becomes part
        // of the base URL ending in /app.
        server = new StubServer(0, new File("stubs/server-data"), tmp.newFolder());
        AppConfig.setServerUrl("http://127.0.0.1:" + server.start() + "/app");
        // Stores "2" as the userid preference before any ApiClient is built in the test.
        PrefsUtil.putString("userid", "2");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls every 5 ms for up to 10 s, idling the main looper each round so posted callbacks run,
     * and fails with "timed out" past the deadline. A condition that is already true returns
     * before any idling.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(5)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits for finish rather than success or error, because the tests expect finish to arrive
     * after either one, so the result slot is filled by then.
     */
    private static Object call(Recorder r, String key, Runnable request) throws InterruptedException {
        request.run();
        await(() -> r.events.contains("finish:" + key));
        return r.results.get(key);
    }

    @Test
    public void wholeBodyReplyFromAWorkerThread() throws Exception {
        Recorder r = new Recorder();
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication(), r);
        // Issuing the login from a new thread checks that the callbacks still arrive in start,
        // success, finish order when the caller is not the main thread.
        PersonBean person = (PersonBean) call(r, "login", () -> new Thread(() -> api.login("13800000001", "123456", "login")).start());
        assertEquals("1", person.getId());
        assertEquals("小哼", person.getUsername());
        assertEquals(Arrays.asList("start:login", "success:login", "finish:login"), r.events);
    }

    @Test
    public void refusedLoginGivesServerMessageThenFinish() throws Exception {
        Recorder r = new Recorder();
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication(), r);
        // On a refused login the result slot holds the server's message string rather than a
        // PersonBean.
        assertEquals("手机号或密码错误", call(r, "login", () -> api.login("13800000001", "wrong", "login")));
        assertEquals(Arrays.asList("start:login", "error:login", "finish:login"), r.events);
    }

    @Test
    public void dataAndDataListAndMsgReplies() throws Exception {
        Recorder r = new Recorder();
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication(), r);
        // Reads the fan count before following, so the later read can show that the follow was
        // stored: after equals before + 1.
        UserInfoBean before = (UserInfoBean) call(r, "before", () -> api.getUserInfo("3", "before"));
        assertEquals("南风乐队", before.getUsername());

        assertEquals("关注成功", call(r, "follow", () -> api.attentionUser("3", "follow")));
        List<RelevantFriendsBean> friends = (List<RelevantFriendsBean>) call(r, "friends", () -> api.getFriendList(0, 10, "friends"));
        // Friends come back in id order 1 then 3, with user 3 now flagged as followed.
        assertEquals(Arrays.asList("1", "3"), Arrays.asList(friends.get(0).getId(), friends.get(1).getId()));
        assertTrue(friends.get(1).isAttention());
        UserInfoBean after = (UserInfoBean) call(r, "after", () -> api.getUserInfo("3", "after"));
        assertEquals(before.getFansc() + 1, after.getFansc());
    }

    @Test
    public void zanIsStoredAndShownInTheDetail() throws Exception {
        Recorder r = new Recorder();
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication(), r);
        assertEquals("操作成功", call(r, "isZan", () -> api.setZan(2, "2", "1", "isZan")));
        LyricsDetailBean detail = (LyricsDetailBean) call(r, "lyric_details", () -> api.getLyricDetail("2", "lyric_details"));
        assertEquals("1", detail.getRel().getIsZan());
        assertEquals("1", detail.getData().getZanc());
    }

    @Test
    public void cancelDropsPendingRequestsOnly() throws Exception {
        Recorder r = new Recorder();
        ApiClient api = new ApiClient(RuntimeEnvironment.getApplication(), r);
        // Queued and then cancelled before the looper runs, so the expected event list shows none
        // of its callbacks.
        api.getRankList("dropped");
        ApiClient.cancel(r);
        call(r, "kept", () -> api.getAdList("kept"));
        // Waits past the point where the dropped request would have answered and drains the looper
        // again, so a late callback from it would appear in events.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start:kept", "success:kept", "finish:kept"), r.events);
    }

    @Test
    public void uploadedFileDownloadsWithRange() throws Exception {
        byte[] bytes = new byte[5000];
        // Fills the bytes with i * 7 truncated to a byte, so the content varies along the file and
        // a piece written at the wrong offset changes it.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        File file = tmp.newFile("take.aac");
        Files.write(file.toPath(), bytes);
        List<String> events = new ArrayList<>();
        UploadCallback callback = new UploadCallback() {
            public void onUploadStart() { events.add("start"); }
            public void onUploadProgress(long uploaded, long total) { }
            public void onUploadSuccess(String url) { events.add(url); }
            public void onUploadError(String message) { events.add("error " + message); }
            public void onUploadFinish() { events.add("finish"); }
        };
        new FileUploadTask(file, "songs", callback).start();
        await(() -> events.contains("finish"));
        // Three events means start, one success URL and finish.
        assertEquals(3, events.size());
        String url = events.get(1);
        // The stored name is the file name with "1_" in front, under the songs folder.
        assertTrue(url, url.endsWith("/app/files/songs/1_take.aac"));

        File dir = tmp.newFolder("dl");
        // Asks for 2 threads over 5000 bytes; the byte-for-byte comparison below checks that the
        // pieces reassemble into the uploaded file.
        MultiThreadDownloader downloader = new MultiThreadDownloader(RuntimeEnvironment.getApplication(), url, "", dir,
                "take.aac", 2, false, 5000, new Handler(Looper.getMainLooper()));
        assertEquals(5000, downloader.getContentLength());
        downloader.download(null);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "take.aac").toPath()));

        events.clear();
        // Same file sent to the "video" folder: the server refuses that type, and the callback
        // still ends with finish after the error.
        new FileUploadTask(file, "video", callback).start();
        await(() -> events.contains("finish"));
        assertEquals(Arrays.asList("start", "error 不支持的上传类型", "finish"), events);
    }
}
