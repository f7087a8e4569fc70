/*
 * Checks the personal side of the app end to end on its screens against the stub server: one's own
 * centre with its five tabs, editing the profile, another user's centre, following and unfollowing
 * from lists, and picking an avatar. Tab lists are found through their fragments and read row by
 * row through the adapter, with the header counted in, so row 0 is always the first data row.
 * Screen-to-screen calls that return a result are played out by hand: answer starts the screen the
 * caller launched, and returnTo hands its result back. After each change, get reads the server's
 * state to show it was stored, not only shown.
 */
package com.dratavik.hhmusic.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.ChatActivity;
import com.dratavik.hhmusic.activity.ModifyPersonalInfoActivity;
import com.dratavik.hhmusic.activity.ModifyUserDistrictActivity;
import com.dratavik.hhmusic.activity.ModifyUserNameActivity;
import com.dratavik.hhmusic.activity.ModifyUserSexActivity;
import com.dratavik.hhmusic.activity.ModifyUserSummaryActivity;
import com.dratavik.hhmusic.activity.MyPersonalCenterActivity;
import com.dratavik.hhmusic.activity.OtherMyPersonalCenterActivity;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.activity.SelectCityActivity;
import com.dratavik.hhmusic.activity.SongDetailActivity;
import com.dratavik.hhmusic.fragment.BaseFragment;
import com.dratavik.hhmusic.response.ApiClient;
import com.dratavik.hhmusic.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Objects;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PersonalJobsTest extends ScreenTestBase {
    @Test
    public void myCentreShowsMyDataAndTabs() throws Exception {
        loginAs("1");
        MyPersonalCenterActivity centre = start(MyPersonalCenterActivity.class, new Intent());
        // The name arriving shows the user's data was loaded; the avatar is checked apart since it
        // comes later than the text.
        await(() -> "小哼".equals(text(centre, R.id.tv_username)));
        assertEquals("爱唱歌的小哼", text(centre, R.id.tv_summary));
        await(() -> icon(centre, R.id.iv_header) != R.drawable.personalcenter_topview_default_head);
        // Counts of works, fans, follows, messages and collections, joined into one string for a
        // single check.
        assertEquals("1 3 1 1 1", text(centre, R.id.tv_nav_works) + " " + text(centre, R.id.tv_nav_fans) + " "
                + text(centre, R.id.tv_nav_attention) + " " + text(centre, R.id.tv_nav_news) + " " + text(centre, R.id.tv_nav_collect));

        View header = centre.findViewById(R.id.ll_topview_header);
        // The header sits in an AbsoluteLayout, so collapsing shows as a change of its x offset.
        int expandedX = ((AbsoluteLayout.LayoutParams) header.getLayoutParams()).x;
        click(centre, R.id.iv_summary);
        // The collapse is animated; 300 ms lets it finish before x is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(((AbsoluteLayout.LayoutParams) header.getLayoutParams()).x < 0);
        click(centre, R.id.iv_summary);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(expandedX, ((AbsoluteLayout.LayoutParams) header.getLayoutParams()).x);

        // works: newest first, the song then the lyric; each opens its page, the swipe menu deletes
        ListView works = list(centre, 0, 2);
        clickRow(works, 1, R.id.view_item);
        assertEquals("1", nextStarted(centre).getStringExtra("lyric_id"));
        clickRow(works, 0, R.id.view_item);
        Intent song = nextStarted(centre);
        assertEquals(SongDetailActivity.class.getName(), song.getComponent().getClassName());
        assertEquals("1", song.getStringExtra("songId"));
        // Deleting the song leaves one row plus header and footer, so the count falls to 3.
        clickRow(works, 0, R.id.iv_delete);
        await(() -> works.getCount() == 3);
        assertEquals("晨光", rowText(works, 0, R.id.tv_title));
        // The server's works list must no longer hold a type 1 item.
        assertFalse(get("works/list?id=1").contains("\"type\":\"1\""));

        // fans and whom I follow
        assertEquals("阿乐", rowText(list(centre, 1, 3), 0, R.id.tv_name));
        click(centre, R.id.ll_nav_attention);
        assertEquals("阿乐", rowText(list(centre, 2, 1), 0, R.id.tv_name));

        // messages: one conversation, which opens the chat
        click(centre, R.id.ll_nav_news);
        ListView messages = (ListView) page(centre, 3).getView().findViewById(R.id.listview);
        // The messages list has no header or footer, so one conversation gives a count of 1.
        await(() -> messages.getCount() == 1);
        shadowOf(messages).performItemClick(0);
        Intent chat = nextStarted(centre);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("userid"));
        assertEquals("阿乐", chat.getStringExtra("title"));

        // collections: lyric 2; load more asks the next page, which is empty
        click(centre, R.id.ll_nav_collect);
        ListView collect = list(centre, 4, 1);
        // Calling the scroll listener with the idle state asks for the next page; the footer's
        // progress bar shows while it is loading.
        shadowOf(collect).getOnScrollListener().onScrollStateChanged(collect, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        View footer = row(collect, 1).findViewById(R.id.load_more_pb);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The next page is empty, so the bar hides again and the count stays 3.
        await(() -> footer.getVisibility() == View.GONE);
        assertEquals(3, collect.getCount());
        clickRow(collect, 0, R.id.view_item);
        assertEquals("2", nextStarted(centre).getStringExtra("lyric_id"));

        // back on earlier tabs, each list is shown once
        switchTab(centre, R.id.ll_nav_works);
        switchTab(centre, R.id.ll_nav_news);
        settle();
        // After the news tab is rebuilt, its one conversation is still listed once, not twice.
        assertEquals(1, ((ListView) page(centre, 3).getView().findViewById(R.id.listview)).getCount());

        // a message to a tab's handler goes to the fragment's hook, without calling itself again
        java.lang.reflect.Field handler = BaseFragment.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((Handler) handler.get(page(centre, 3))).sendEmptyMessage(0);
        // There is no assertion: the test passes if the looper runs the message and returns
        // without an error.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editMyProfileFromMyCentre() throws Exception {
        loginAs("1");
        MyPersonalCenterActivity centre = start(MyPersonalCenterActivity.class, new Intent());
        await(() -> "小哼".equals(text(centre, R.id.tv_username)));
        // Tapping the avatar opens the profile editor with the user's data as extras.
        click(centre, R.id.iv_header);
        Intent editIntent = nextStarted(centre);
        ModifyPersonalInfoActivity editor = start(ModifyPersonalInfoActivity.class, editIntent);
        assertEquals("北京", text(editor, R.id.tv_modifydistrict));

        click(editor, R.id.ll_username);
        ModifyUserNameActivity name = answer(editor, ModifyUserNameActivity.class);
        assertEquals("小哼", text(name, R.id.et_content));
        // The new name is typed into the field and saved from the title bar.
        type(name, "小哼哼");
        click(name, R.id.titlebar_right_view);
        returnTo(editor, name);

        click(editor, R.id.ll_usersex);
        ModifyUserSexActivity sex = answer(editor, ModifyUserSexActivity.class);
        click(sex, R.id.ll_man);
        returnTo(editor, sex);

        click(editor, R.id.ll_modifydistrict);
        ModifyUserDistrictActivity district = answer(editor, ModifyUserDistrictActivity.class);
        // The district list opens a city list for the chosen entry; entry 2 opens 上海.
        shadowOf((ListView) district.findViewById(R.id.listview)).performItemClick(2);
        SelectCityActivity city = answer(district, SelectCityActivity.class);
        assertEquals("上海", text(city, R.id.titlebar_title_tv));
        shadowOf((ListView) city.findViewById(R.id.listview)).performItemClick(7);
        returnTo(district, city);
        // Picking a city finishes the district screen too, so its result goes back to the editor
        // as well.
        assertTrue(district.isFinishing());
        returnTo(editor, district);

        click(editor, R.id.ll_summary);
        ModifyUserSummaryActivity summary = answer(editor, ModifyUserSummaryActivity.class);
        type(summary, "换了新头像");
        click(summary, R.id.titlebar_right_view);
        returnTo(editor, summary);
        // All four edited fields, joined for a single check.
        assertEquals("小哼哼 男 浦东新区 换了新头像", text(editor, R.id.tv_username) + " " + text(editor, R.id.tv_usersex) + " "
                + text(editor, R.id.tv_modifydistrict) + " " + text(editor, R.id.tv_summary));

        // the avatar: the camera writes its picture, the crop writes where it was told
        click(editor, R.id.ll_header);
        pickerButton(R.id.iv_camera).performClick();
        assertEquals("请检查内存卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(editor, R.id.ll_header);
        pickerButton(R.id.iv_camera).performClick();
        Intent capture = nextStarted(editor);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is given a file URI; the test writes a real picture there and reports success
        // with no data, as a camera does.
        writePicture(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = nextStarted(editor);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent's output extra names where the cropped picture should be written.
        writePicture(((Uri) crop.getParcelableExtra("output")).getPath());
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent());

        click(editor, R.id.titlebar_right_view);
        await(editor::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String stored = get("user/info?id=1");
        // The stored avatar path must point under the server's head folder, which shows the
        // picture was uploaded.
        assertTrue(stored, stored.contains("/app/files/head/") && stored.contains("\"username\":\"小哼哼\",")
                && stored.contains("\"gender\":\"男\"") && stored.contains("\"area\":\"浦东新区\""));
        // Returning to the centre makes it reload and show the new name and summary.
        returnTo(centre, editor);
        await(() -> "小哼哼".equals(text(centre, R.id.tv_username)));
        assertEquals("换了新头像", text(centre, R.id.tv_summary));
    }

    @Test
    public void anotherUsersCentre() throws Exception {
        loginAs("1");
        Intent intent = new Intent().putExtra("userid", "3").putExtra("isAttention", false);
        OtherMyPersonalCenterActivity other = start(OtherMyPersonalCenterActivity.class, intent);
        await(() -> "南风乐队".equals(text(other, R.id.tv_username)));
        // Summary, work count and fan count, joined for a single check.
        assertEquals("三人乐队 1 1", text(other, R.id.tv_summary) + " " + text(other, R.id.tv_works_count) + " " + text(other, R.id.tv_fans_count));
        // Not yet followed, so the icon is the follow drawable.
        assertEquals(R.drawable.otherpersonalcenter_attention, icon(other, R.id.iv_attentionopertion));

        click(other, R.id.iv_attentionopertion);
        // Each tap on the icon toggles the follow on the server; the icon flips once the answer
        // arrives.
        await(() -> icon(other, R.id.iv_attentionopertion) == R.drawable.otherpersonalcenter_attentioncancle);
        assertTrue(get("user/friends?userid=1").contains("南风乐队"));
        click(other, R.id.iv_attentionopertion);
        await(() -> icon(other, R.id.iv_attentionopertion) == R.drawable.otherpersonalcenter_attention);
        assertFalse(get("user/friends?userid=1").contains("南风乐队"));

        // The tabs of another user's centre are found by their tags, "works" and "fans".
        ListView works = tabList(other, "works", 2);
        assertEquals("新旋律", rowText(works, 0, R.id.tv_title));
        click(other, R.id.ll_tabright);
        assertEquals("小雨", rowText(tabList(other, "fans", 1), 0, R.id.tv_name));

        click(other, R.id.iv_sendmessage);
        Intent chat = nextStarted(other);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Sending a message opens the chat with that user's id and name as title.
        assertEquals("3 南风乐队", chat.getStringExtra("userid") + " " + chat.getStringExtra("title"));
    }

    @Test
    public void followFromListsAndRefreshOnRelationChange() throws Exception {
        loginAs("1");
        MyPersonalCenterActivity centre = start(MyPersonalCenterActivity.class, new Intent());
        ListView fans = list(centre, 1, 3);
        clickRow(fans, 1, R.id.iv_attention_operate);
        // Following 南风乐队 from the fans list flips the row's icon and adds them on the server.
        await(() -> attentionIcon(fans, 1) == R.drawable.personalcenter_attention_cancle);
        assertTrue(get("user/friends?userid=1").contains("南风乐队"));
        click(centre, R.id.ll_nav_attention);
        // The follows list now has two rows; unfollowing row 0 removes 阿乐 on the server.
        ListView follows = list(centre, 2, 2);
        clickRow(follows, 0, R.id.iv_attention_operate);
        await(() -> attentionIcon(follows, 0) == R.drawable.personalcenter_attention_add);
        assertFalse(get("user/friends?userid=1").contains("阿乐"));
        // the pager rebuilds both lists on the way back from the last tab
        switchTab(centre, R.id.ll_nav_collect);
        switchTab(centre, R.id.ll_nav_attention);
        ListView fansAgain = list(centre, 1, 3);
        ListView followsAgain = list(centre, 2, 2);

        // 小雨's page, opened from the fans list: following her there refreshes both lists on return
        shadowOf(fansAgain).performItemClick(fansAgain.getHeaderViewsCount() + 2);
        Intent intent = nextStarted(centre);
        assertEquals("4", intent.getStringExtra("userid"));
        OtherMyPersonalCenterActivity other = start(OtherMyPersonalCenterActivity.class, intent);
        await(() -> "小雨".equals(text(other, R.id.tv_username)));
        click(other, R.id.iv_attentionopertion);
        await(() -> icon(other, R.id.iv_attentionopertion) == R.drawable.otherpersonalcenter_attentioncancle);
        click(other, R.id.titlebar_back_view);
        assertTrue(other.isFinishing());
        // Back from 小雨's page, both lists reload: 小雨 joins the follows after 南风乐队, and her fans
        // row shows followed.
        await(() -> "小雨".equals(rowText(followsAgain, 1, R.id.tv_name)));
        assertEquals("南风乐队", rowText(followsAgain, 0, R.id.tv_name));
        await(() -> attentionIcon(fansAgain, 2) == R.drawable.personalcenter_attention_cancle);
        settle();
        // Three rows plus header and footer: the reload replaced rows, it did not add to them.
        assertEquals(5, fansAgain.getCount());
    }

    @Test
    public void albumPictureGoesToTheCropAndSaveWithoutIt() throws Exception {
        loginAs("1");
        ModifyPersonalInfoActivity editor = start(ModifyPersonalInfoActivity.class, new Intent());
        await(() -> "小哼".equals(text(editor, R.id.tv_username)));
        // The current avatar is read first, so the end can show the save left it as it was.
        String avatar = new org.json.JSONObject(get("user/info?id=1")).getJSONObject("data").getString("avator");

        click(editor, R.id.ll_header);
        pickerButton(R.id.iv_picture).performClick();
        Intent pick = nextStarted(editor);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An album result without data must toast that no picture was got.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("未获取到图片", ShadowToast.getTextOfLatestToast());

        Uri picked = Uri.parse("content://gallery/images/7");
        // A cursor with one row of the DATA column stands for the gallery resolving the picked
        // item to a file path.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][] {{"/sdcard/DCIM/a.jpg"}});
        shadowOf(editor.getContentResolver()).setCursor(picked, row);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop is then started on that file.
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/a.jpg")), nextStarted(editor).getData());
        // a file URI (no cursor) or a provider with no rows gets the message too
        for (Uri none : new Uri[] {Uri.fromFile(new File("/sdcard/DCIM/b.jpg")), Uri.parse("content://gallery/images/8")}) {
            // images/8 is given an empty cursor; the file URI has no cursor at all, and both must
            // toast.
            shadowOf(editor.getContentResolver()).setCursor(Uri.parse("content://gallery/images/8"), new RoboCursor());
            // Reset so each pass reads only its own toast.
            ShadowToast.reset();
            shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(none));
            assertEquals("未获取到图片", ShadowToast.getTextOfLatestToast());
        }

        // the crop is cancelled, so save sends the fields with the avatar the user already has
        click(editor, R.id.titlebar_right_view);
        await(editor::isFinishing);
        assertEquals(avatar, new org.json.JSONObject(get("user/info?id=1")).getJSONObject("data").getString("avator"));
    }

    private static int icon(Activity screen, int id) {
        // The resource id the shown drawable was made from, to compare against drawable ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int attentionIcon(ListView list, int index) {
        return shadowOf(((ImageView) row(list, index).findViewById(R.id.iv_attention_operate)).getDrawable()).getCreatedFromResId();
    }

    private static ListView tabList(OtherMyPersonalCenterActivity other, String tag, int rows) throws InterruptedException {
        // The list waits for its rows plus header and footer.
        ListView list = (ListView) other.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.listview);
        await(() -> list.getCount() == rows + 2);
        return list;
    }

    /** A button of the picture picker on screen: another screen's late dialog may have opened after it. */
    private static View pickerButton(int id) {
        // Takes the last showing dialog that holds the button; get fails if no such dialog is
        // showing.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .<View>map(dialog -> dialog.findViewById(id)).filter(Objects::nonNull).reduce((first, last) -> last).get();
    }

    /** The screen that caller started, running. */
    private static <T extends Activity> T answer(Activity caller, Class<T> screen) {
        Intent intent = nextStarted(caller);
        // Checks which screen the caller asked for, then starts it with that same intent so its
        // extras arrive.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Hands the result the callee finished with back to its caller. */
    private static void returnTo(Activity caller, Activity callee) {
        // The callee was started from the intent the caller launched, so the result matches the
        // caller's request; idling lets the caller act on it.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, String text) {
        EditText edit = (EditText) screen.findViewById(R.id.et_content);
        // The field is made the current focus before its text is set.
        shadowOf(screen).setCurrentFocus(edit);
        edit.setText(text);
    }

    private static void writePicture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // An 8 by 8 JPEG is enough for the code reading the file to decode it as a picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps a tab and lets the pager's scroll end, as drawing the screen would. */
    private static void switchTab(MyPersonalCenterActivity centre, int tab) {
        click(centre, tab);
        // One second lets the pager's smooth scroll to the tab run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pager = centre.findViewById(R.id.activity_viewpager);
        pager.computeScroll(); // reaches the page
        pager.computeScroll(); // ends the scroll: pages two or more away are dropped
    }

    private static Fragment page(MyPersonalCenterActivity centre, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:" with the pager id and position,
        // so this finds the fragment at a tab.
        return centre.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.activity_viewpager + ":" + tab);
    }

    /** The list of a tab once it shows rows (between its header and footer). */
    private static ListView list(MyPersonalCenterActivity centre, int tab, int rows) throws InterruptedException {
        ListView list = (ListView) page(centre, tab).getView().findViewById(R.id.listview);
        // rows + 2 counts the header and footer.
        await(() -> list.getCount() == rows + 2);
        return list;
    }

    /** Row index as the list draws it now. */
    private static View row(ListView list, int index) {
        // Builds the row fresh with no recycled view, so it shows the adapter's current data even
        // if the list has not drawn it yet.
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    private static String rowText(ListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView list, int index, int id) {
        row(list, index).findViewById(id).performClick();
        // Idling lets the row's click handler run its posted work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the server answers now (GET). */
    static String get(String path) throws Exception {
        // ApiClient.readReply reads the reply as the app itself does, so the check sees the
        // server's data as the app would.
        return ApiClient.readReply((HttpURLConnection) new URL(AppConfig.getServerUrl() + path).openConnection());
    }
}
