/*
 * Drives the home side of the app through its real screens against a local stub server: splash and
 * welcome, the home page's ad banner and rank grid, the side menu on the three tab screens, the
 * rank and singer lists, event pages with their in-page commands, version update and sharing.
 * Tests start a screen, wait with await until its network answers arrive, then read the intents it
 * started through nextStarted and its toasts, dialogs and web views through Robolectric shadows.
 * Server data comes from the seed; serveSeed and serveVersion put a changed copy on a fresh server
 * and point AppConfig at it, so they must run before the screen under test starts.
 */
package com.dratavik.hhmusic.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.ActivityDetails;
import com.dratavik.hhmusic.activity.AdWebView;
import com.dratavik.hhmusic.activity.FriendsHaveActivity;
import com.dratavik.hhmusic.activity.HotActivity;
import com.dratavik.hhmusic.activity.HotPopularSingerActivity;
import com.dratavik.hhmusic.activity.HotRankActivity;
import com.dratavik.hhmusic.activity.HuoDongActivity;
import com.dratavik.hhmusic.activity.MoreCheckUpdateActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.ShareActivity;
import com.dratavik.hhmusic.activity.SplashActivity;
import com.dratavik.hhmusic.activity.WelcomeActivity;
import com.dratavik.hhmusic.bean.HotRankListBean;
import com.dratavik.hhmusic.bean.HotRankLrcBean;
import com.dratavik.hhmusic.receiver.PushUtils;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.PrefsUtil;
import com.dratavik.hhmusic.view.SlideMenu;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** Start, home, side menu, ranks, events, update and sharing, through the screens. */
public class HomeJobsTest extends ScreenTestBase {

    /** Simple name of the screen the activity started last, or null. */
    private static String next(Activity activity) {
        // Each call takes one started intent, so calling this twice reads two starts in order.
        Intent intent = nextStarted(activity);
        // The greedy pattern strips everything up to the last dot, so
        // "com.dratavik.hhmusic.activity.HotActivity" becomes "HotActivity".
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /**
     * Posts a form body to a path under the current server URL and returns the reply as UTF-8
     * text; the test uses it to set up data and to read server state.
     */
    private static String post(String path, String form) {
        try {
            // The URL is built on each call, so after serveSeed repoints AppConfig this talks to
            // the new server.
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.getServerUrl() + path).openConnection();
            // Enabling output turns the request into a POST carrying the form as its body.
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // HttpURLConnection throws on an error status here, so a rejected request fails the
            // test instead of returning an error page.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as unchecked so callers, including lambdas passed to await, need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving the clock, so delayed posts
        // such as timers stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherSplashStartsPushAndMovesToHome() {
        // Builds the launcher intent for this package, to prove the manifest makes the splash the
        // app's entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        // Push is marked on before the splash starts, so the splash goes on to register with the
        // push service.
        PushUtils.savePushState(RuntimeEnvironment.getApplication(), true);
        SplashActivity splash = start(SplashActivity.class, launch);
        // Starting the splash alone must hand the push service its API key and leave the push
        // state on.
        assertEquals("placeholder-api-key", PushManager.apiKey);
        assertTrue(PushUtils.pushState);
        // Nothing is started at once; the move to home waits on a delayed post.
        assertNull(nextStarted(splash));
        // Moving the clock 500 ms releases that post, which starts the home screen and finishes
        // the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("HotActivity", next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welcomeShowsOncePerVersionAndClosesOnLastPage() {
        // The first home start launches the update check first and then the welcome pages, in that
        // order.
        HotActivity hot = start(HotActivity.class, null);
        assertEquals("MoreCheckUpdateActivity", next(hot));
        assertEquals("WelcomeActivity", next(hot));
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        ViewPager pager = welcome.findViewById(R.id.welcome_viewpager);
        // The welcome pager holds five pages; index 4 is the last one.
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4);
        // Lets the page change settle before the last page's layout is tapped.
        idle();
        click(welcome, R.id.welcome_pager5_ll);
        assertTrue(welcome.isFinishing());
        // After the welcome was shown once, a second home start only launches the update check.
        HotActivity again = start(HotActivity.class, null);
        assertEquals("MoreCheckUpdateActivity", next(again));
        assertNull(next(again));
    }

    @Test
    public void homeShowsAdsAndRankTilesAndTopBarOpensScreens() throws Exception {
        HotActivity hot = start(HotActivity.class, null);
        GridView grid = hot.findViewById(R.id.grideview_hot);
        ViewPager banner = hot.findViewById(R.id.viewpager);
        // Both the rank grid and the ad banner fill from server answers, so the test waits for
        // both adapters.
        await(() -> grid.getAdapter() != null && banner.getAdapter() != null);
        // Drains the intents started during load, such as the update check, so the clicks below
        // read only their own starts.
        while (nextStarted(hot) != null) {
        }
        // The grid holds six rank tiles, and the dot row one dot per ad, here two.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) hot.findViewById(R.id.ll_point_group)).getChildCount());
        int first = banner.getCurrentItem();
        // The banner's timer moves it forward one page after 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(first + 1, banner.getCurrentItem());
        Set<String> pages = new TreeSet<>();
        // Each banner child posts one ad page; a TreeSet collects the URLs so their order and any
        // repeat between children do not matter.
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
            pages.add(nextStarted(hot).getStringExtra("htmUrl"));
        }
        String base = AppConfig.getServerUrl() + "files/";
        // The seed's two ads point at ad.html and event1.html under the server's files folder.
        assertEquals(new TreeSet<>(Set.of(base + "ad.html", base + "event1.html")), pages);
        banner.getChildAt(0).performClick();
        Intent ad = nextStarted(hot);
        AdWebView adPage = start(AdWebView.class, ad);
        // The ad screen must load exactly the URL it was handed in the htmUrl extra.
        assertEquals(ad.getStringExtra("htmUrl"), shadowOf((WebView) adPage.findViewById(R.id.ad_webview)).getLastLoadedUrl());

        // Tile position 2 opens the rank screen with index 2 and that tile's title as extras.
        grid.performItemClick(null, 2, 2);
        Intent rank = nextStarted(hot);
        assertEquals(HotRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals(2, rank.getIntExtra("index", -1));
        assertEquals("热门歌词", rank.getStringExtra("title"));
        // Position 5, the last tile, opens the popular singer screen instead of the rank screen.
        grid.performItemClick(null, 5, 5);
        assertEquals("HotPopularSingerActivity", next(hot));
        // Without a login, both the user area and the sing button go to login; after logging in as
        // user 1 they open the personal centre and the record screen.
        click(hot, R.id.ll_user);
        assertEquals("LoginActivity", next(hot));
        click(hot, R.id.iv_Sing);
        assertEquals("LoginActivity", next(hot));
        loginAs("1");
        click(hot, R.id.ll_user);
        assertEquals("MyPersonalCenterActivity", next(hot));
        click(hot, R.id.iv_Sing);
        assertEquals("RecordQuestionActivity", next(hot));
        // The event and friends tabs in the top bar open their screens regardless of login.
        click(hot, R.id.ll_topbar_huodong);
        assertEquals("HuoDongActivity", next(hot));
        click(hot, R.id.ll_topbar_friends);
        assertEquals("FriendsHaveActivity", next(hot));
    }

    @Test
    public void sideMenuWorksOnAllThreeTabs() throws Exception {
        // menus and screens are paired by index: each tab screen holds its own slide menu view.
        int[] menus = {R.id.slidemenu_hot, R.id.slidemenu_huodong, R.id.slidemenu_friends};
        Class<?>[] screens = {HotActivity.class, HuoDongActivity.class, FriendsHaveActivity.class};
        for (int s = 0; s < screens.length; s++) {
            Activity a = start(screens[s].asSubclass(Activity.class), null);
            // Drains what each screen started on load, so the menu's clicks are read alone.
            while (nextStarted(a) != null) {
            }
            SlideMenu menu = a.findViewById(menus[s]);
            click(a, R.id.ll_slidemenu);
            assertTrue(menu.isShowMenu());
            // The menu shows the app's version name.
            assertEquals("V1.0", text(a, R.id.tv_slidemenu_version));
            click(a, R.id.tv_slidemenu_feedback);
            assertEquals("FeedbackActivity", next(a));
            click(a, R.id.tv_slidemenu_invite);
            assertEquals("InviteFriends", next(a));
            click(a, R.id.tv_slidemenu_update);
            assertEquals("MoreCheckUpdateActivity", next(a));
            ShadowToast.reset(); // the screen's own requests may still toast their answers
            click(a, R.id.tv_slidemenu_clearcache);
            assertTrue(ShadowToast.showedToast("清除成功"));
            // With the stored user id gone, the exit item counts as logged out: it toasts and
            // opens login.
            PrefsUtil.remove("userid");
            click(a, R.id.tv_slidemenu_exit);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals("LoginActivity", next(a));
            loginAs("1");
            ShadowToast.reset();
            // The logout answer is only visible as a console line, so System.out is swapped for a
            // buffer for the duration of the click.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream console = System.out;
            // Autoflush pushes each printed line into the buffer at once, so await sees it.
            System.setOut(new PrintStream(out, true));
            try {
                click(a, R.id.tv_slidemenu_exit);
                await(() -> out.toString().contains("[logout] user 1"));
            } finally {
                // Restored in finally so a failed wait does not leave the console captured for
                // later tests.
                System.setOut(console);
            }
            assertTrue(ShadowToast.showedToast("退出成功"));
            // A done logout clears the stored user id and closes the menu.
            assertEquals("", PrefsUtil.getString("userid", ""));
            assertTrue(!menu.isShowMenu());
        }
    }

    /** Serves the seed with its first match of regex replaced. */
    private void serveSeed(String regex, String replacement) throws Exception {
        // Each call writes to a fresh temp folder, so changes never touch the shared seed file.
        File data = tmp.newFolder();
        // replaceFirst changes only the first match, and the patterns used here stop at the first
        // closing bracket or brace, so the replaced block must hold no nested ones.
        String seed = new String(Files.readAllBytes(new File("stubs/server-data/seed.json").toPath()), StandardCharsets.UTF_8)
                .replaceFirst(regex, replacement);
        Files.write(new File(data, "seed.json").toPath(), seed.getBytes(StandardCharsets.UTF_8));
        // The server starts on port 0 and start() returns the port the URL is then built from;
        // "/app" is the path the app's requests are rooted at.
        StubServer changed = new StubServer(0, data, tmp.newFolder());
        AppConfig.setServerUrl("http://127.0.0.1:" + changed.start() + "/app");
    }

    /** Serves app/version with this force and the stand-in's tone.mp3 as the new package. */
    private void serveVersion(int force) throws Exception {
        // The package URL is read before serveSeed runs, so it points at tone.mp3 on the server
        // that was current before the swap.
        serveSeed("\"version\": \\{[^}]*\\}", "\"version\": {\"msg\": \"发现新版本\", \"force\": " + force
                + ", \"url\": \"" + AppConfig.getServerUrl() + "files/tone.mp3\"}");
    }

    @Test
    public void homeWithoutAdsStillShowsTheRankTiles() throws Exception {
        // Empties the ad list while the rest of the seed stays as is.
        serveSeed("\"ads\": \\[[^\\]]*\\]", "\"ads\": []");
        HotActivity hot = start(HotActivity.class, null);
        GridView grid = hot.findViewById(R.id.grideview_hot);
        // adList being set through reflection shows the ad answer arrived even though it holds
        // nothing.
        await(() -> grid.getAdapter() != null && ReflectionHelpers.getField(hot, "adList") != null);
        // Running the banner timer with no pages must not fail, and the grid still gets its six
        // tiles with no dots.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(0, ((ViewGroup) hot.findViewById(R.id.ll_point_group)).getChildCount());
    }

    /**
     * Needs serveVersion first: with the plain seed no dialog ever appears and the wait never
     * ends.
     */
    private static MoreCheckUpdateActivity confirmUpdate() throws Exception {
        MoreCheckUpdateActivity update = start(MoreCheckUpdateActivity.class, null);
        // Waits for the update prompt, then checks it shows the msg from the served version block
        // and accepts it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return update;
    }

    @Test
    public void updateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        serveVersion(2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MoreCheckUpdateActivity update = confirmUpdate();
        // After accepting, the latest dialog is the download dialog, which replaced the prompt.
        assertEquals("软件更新", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // The screen finishes once the download ends, having started the package installer.
        await(update::isFinishing);
        Intent install = nextStarted(update);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer's file must be as long as the served file, which shows the whole body was
        // written.
        assertEquals(new File("stubs/server-data/files/tone.mp3").length(), new File(install.getData().getPath()).length());
    }

    @Test
    public void cancellingAForcedDownloadClosesTheApp() throws Exception {
        serveVersion(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The welcome screen is running first so the test can show the forced case closes it as
        // well.
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        MoreCheckUpdateActivity update = confirmUpdate();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(update.isFinishing() && welcome.isFinishing());
        assertNull(nextStarted(update));
    }

    @Test
    public void updateWithoutStorageSaysSoAndCloses() throws Exception {
        // External storage is never mounted in this test, so the download is refused with a toast.
        serveVersion(2);
        MoreCheckUpdateActivity update = confirmUpdate();
        assertEquals("SD卡不可用，无法下载更新", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isFinishing());
    }

    @Test
    public void upToDateClosesTheUpdateScreen() throws Exception {
        // With the plain seed the version check finds nothing new, shows no dialog and closes the
        // screen.
        MoreCheckUpdateActivity update = start(MoreCheckUpdateActivity.class, null);
        await(update::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rankListLoadsRefreshesLoadsMoreAndOpensRows() throws Exception {
        // 9 songs, then a 10th before the refresh and an 11th before the load-more
        for (int i = post("rank/list", "type=1&count=99").split("\"id\"").length - 1; i < 9; i++) {
            post("song/add", "userid=4&songurl=files/tone.mp3&name=S" + i);
        }
        HotRankActivity rank = start(HotRankActivity.class, new Intent().putExtra("index", 1).putExtra("title", "最新歌曲"));
        assertEquals("最新歌曲", text(rank, R.id.topbackbar_headname_tv));
        ListView list = rank.findViewById(R.id.hotrank_lv);
        // The adapter counts a header and a footer around the rows, hence 2 + 9.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 9);
        // A tenth song is added on the server, so only a real refresh can show it.
        post("song/add", "userid=4&songurl=files/tone.mp3&name=S10");
        long t = SystemClock.uptimeMillis();
        // Down, an 800 px drag and up, all at one time stamp, pull the list down to trigger its
        // refresh.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 800, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 800, 0));
        await(() -> list.getAdapter().getCount() == 2 + 10);
        // An eleventh song, which only a load-more request can bring in.
        post("song/add", "userid=4&songurl=files/tone.mp3&name=S11");
        list.setSelection(list.getCount() - 2); // scrolled to the last row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Calls the scroll listener the screen set on the list directly with the idle state, as a
        // scroll that stopped at the end would, which makes it ask for the next page.
        ReflectionHelpers.<AbsListView.OnScrollListener>getField(list, "mOnScrollListener")
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getCount() == 2 + 11);
        // Position 1 is the first song row after the header; its bean's id must go out as songId.
        list.performItemClick(null, 1, 1);
        assertEquals(((HotRankListBean) list.getItemAtPosition(1)).getId() + "", nextStarted(rank).getStringExtra("songId"));

        // Index 2 makes the same screen list lyrics, whose rows open the lyric page with lyric_id
        // instead.
        HotRankActivity lyrics = start(HotRankActivity.class, new Intent().putExtra("index", 2));
        ListView rows = lyrics.findViewById(R.id.hotrank_lv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        rows.performItemClick(null, 1, 1);
        Intent lyric = nextStarted(lyrics);
        assertEquals("LyricDetailActivity", lyric.getComponent().getClassName().replaceAll(".*\\.", ""));
        assertEquals(((HotRankLrcBean) rows.getItemAtPosition(1)).getId() + "", lyric.getStringExtra("lyric_id"));
    }

    @Test
    public void popularSingersFollowThroughTheServerAndOpenHomePages() throws Exception {
        loginAs("1");
        HotPopularSingerActivity singers = start(HotPopularSingerActivity.class, new Intent().putExtra("index", 5));
        ListView list = singers.findViewById(R.id.popularity_singer_hotrank_lv);
        // Six adapter entries are expected once the singers load.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        // Lets the list lay out its children so rows can be searched by name.
        idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.popular_singer__item_name_tv);
            // Only the row named 小雨 gets its follow icon tapped; rows without a name view are
            // skipped.
            if (name != null && "小雨".contentEquals(name.getText())) {
                list.getChildAt(i).findViewById(R.id.popular_singer_attention_iv).performClick();
            }
        }
        // The follow counts as done only once the server lists 小雨 among user 1's friends.
        await(() -> post("user/friends", "userid=1").contains("小雨"));
        list.performItemClick(null, 2, 2);
        Intent home = nextStarted(singers);
        assertEquals("OtherMyPersonalCenterActivity", home.getComponent().getClassName().replaceAll(".*\\.", ""));
        // Position 2 opens that singer's centre with user id 2, marked as already followed; both
        // values go into one string for a single check.
        assertEquals("2|true", home.getStringExtra("userid") + "|" + home.getBooleanExtra("isAttention", false));
    }

    @Test
    public void eventPageCommandsOpenTheirScreensAndShareTheEvent() throws Exception {
        HuoDongActivity events = start(HuoDongActivity.class, null);
        ListView list = events.findViewById(R.id.lv_imglist);
        await(() -> list.getAdapter() != null);
        // The events list holds the seed's two events.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Logged out, opening an event toasts and opens login instead.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginActivity", next(events));
        loginAs("1");
        list.performItemClick(null, 0, 0);
        // Logged in, the same tap starts the details screen, which loads the first event's page.
        ActivityDetails page = start(ActivityDetails.class, nextStarted(events));
        WebView web = page.findViewById(R.id.activity_webview);
        String url = AppConfig.getServerUrl() + "files/event1.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "hh://cmd?p0=%E6%98%A5%E6%97%A5%E6%AD%8C%E4%BC%9A&p1=0&setTitle");
        assertEquals("春日歌会", text(page, R.id.huodong_title_tv));
        // play starts the song whose id is p0.
        client.shouldOverrideUrlLoading(web, "hh://cmd?p0=1&p1=0&play");
        assertEquals("1", nextStarted(page).getStringExtra("songId"));
        // joinActive with four parameters starts a screen with fromWhat 1.
        client.shouldOverrideUrlLoading(web, "hh://cmd?p0=1&p1=0&p2=0&p3=2&joinActive");
        assertEquals(1, nextStarted(page).getIntExtra("fromWhat", -1));
        // a command with fewer parameters, or a link whose parameters lack values, opens nothing
        assertFalse(client.shouldOverrideUrlLoading(web, "hh://cmd?p0=1&p1=0&joinActive"));
        assertFalse(client.shouldOverrideUrlLoading(web, url + "?from=&list"));
        // Neither rejected link may have started anything.
        assertNull(shadowOf(page).getNextStartedActivity());
        click(page, R.id.huodong_share_iv);
        // The share icon's intent carries the event, so the share screen builds its link from the
        // event page URL.
        ShareActivity share = start(ShareActivity.class, nextStarted(page));
        click(share, R.id.als_qq_btn);
        // The QQ link is the event URL plus a share path naming the QQ share type.
        assertEquals(url + "/share/ShareTypeQQ", ShareSDK.getPlatform(QQ.NAME).getLastShared().titleUrl);
    }

    @Test
    public void shareSendsTheSongLinkWithItsPicture() throws Exception {
        ShareActivity share = start(ShareActivity.class, new Intent().putExtra("hid", "1").putExtra("shareType", "1"));
        // The share screen downloads the song picture in the background; the test waits for the
        // static path to be set and the file to hold data.
        await(() -> ShareActivity.sharePicPath != null && new File(ShareActivity.sharePicPath).length() > 0);
        click(share, R.id.als_wechat_btn);
        // The Wechat session share carries the song's play link with its share type, and the
        // downloaded picture as its image.
        assertEquals("http://app.example/Home/Active/musicLovePlay/id/1/share/ShareTypeWeixiSession",
                ShareSDK.getPlatform(Wechat.NAME).getLastShared().url);
        assertEquals(ShareActivity.sharePicPath, ShareSDK.getPlatform(Wechat.NAME).getLastShared().imagePath);
        click(share, R.id.als_qq_btn);
        assertEquals("http://app.example/Home/Active/musicLovePlay/id/1/share/ShareTypeQQ",
                ShareSDK.getPlatform(QQ.NAME).getLastShared().titleUrl);
        // The exit button only closes the share screen.
        click(share, R.id.als_exit_btn);
        assertTrue(share.isFinishing());
    }
}
