package com.dratavik.hhmusic.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.FriendNoneActivity;
import com.dratavik.hhmusic.activity.FriendsHaveActivity;
import com.dratavik.hhmusic.activity.InviteFriends;
import com.dratavik.hhmusic.activity.InviteFriendsSendMsg;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.FriendsHaveBean;
import com.dratavik.hhmusic.bean.FriendsNoneBean;
import com.dratavik.hhmusic.bean.LianxirenBean;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SocialJobsTest extends ScreenTestBase {

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void friendsSortedByPinyinFilteredAndPaged() throws Exception {
        loginAs("4"); // follows 小哼 (x) and 南风乐队 (n)
        FriendsHaveActivity friends = start(FriendsHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsHaveActivity.class));
        ListView list = (ListView) friends.findViewById(R.id.friends_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(List.of("南风乐队", "小哼"), names(list.getAdapter()));

        call("follow?userid=4&id=2&flag=1"); // 阿乐, followed meanwhile
        View pull = friends.findViewById(R.id.p2rv);
        pull(pull, 10, 400);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("阿乐", "南风乐队", "小哼"), names(list.getAdapter()));

        View sideBar = friends.findViewById(R.id.friends_sidrbar);
        View scroll = friends.findViewById(R.id.friends_have_scrollview);
        touchLetter(sideBar, 0); // A: the first row, under the search box
        assertEquals(list.getTop(), scroll.getScrollY());
        touchLetter(sideBar, 23); // X
        assertTrue(scroll.getScrollY() > list.getTop());

        EditText filter = (EditText) friends.findViewById(R.id.friends_filter_edit);
        filter.setText("xiao");
        assertEquals(List.of("小哼"), names(list.getAdapter()));
        filter.setText("风");
        assertEquals(List.of("南风乐队"), names(list.getAdapter()));
        filter.setText("");
        assertEquals(3, list.getAdapter().getCount());

        scroll.scrollTo(0, 10000); // to the bottom, where the footer pulls
        await(() -> { // the next page is empty: the pull after it says so
            pull(pull, pull.getHeight() - 5, -400);
            return "已经到底啦~".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void withNobodyFollowedTheRecommendationsAreFollowed() throws Exception {
        loginAs("2");
        call("follow?userid=2&id=1&flag=0");
        FriendsHaveActivity friends = start(FriendsHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsHaveActivity.class));
        Intent none = awaitStarted(friends);
        assertEquals(FriendNoneActivity.class.getName(), none.getComponent().getClassName());

        FriendNoneActivity recommend = start(FriendNoneActivity.class, none);
        ListView list = (ListView) recommend.findViewById(R.id.friends_none_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(List.of("1", "3", "4"), recommend.selectedIds);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        click(recommend, R.id.friends_none_attention_iv);
        Intent next = awaitStarted(recommend);
        assertEquals(FriendsHaveActivity.class.getName(), next.getComponent().getClassName());
        await(() -> call("user/friends?userid=2").contains("南风乐队"));
        assertTrue(!call("user/friends?userid=2").contains("小哼"));
    }

    @Test
    public void inviteContactsBySmsAndRecommendedUsersThroughTheServer() throws Exception {
        loginAs("1"); // follows 阿乐 only: 南风乐队 and 小雨 are recommended
        ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        contacts.insert(ContactsContract.Data.CONTENT_URI, values("_id", 7, "data15", photo.toByteArray()));
        addContact(contacts, 1, "张三", "+86 138-0013-8000", 7);
        addContact(contacts, 2, "李四", null, null);
        addContact(contacts, 3, "王五", "139 0000 1111", null);

        FriendsHaveActivity home = start(FriendsHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsHaveActivity.class));
        click(home, R.id.tv_slidemenu_invite);
        InviteFriends invite = start(InviteFriends.class, nextStarted(home));
        ExpandableListView groups = (ExpandableListView) invite.findViewById(R.id.expandableListView);
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing() && invite.findViewById(R.id.invitefriends_group_tv) != null);
        assertEquals("手机通讯录", text(invite, R.id.invitefriends_group_tv));

        GridView people = openGroup(groups, 0);
        { java.lang.reflect.Field f = InviteFriends.class.getDeclaredField("contacts"); f.setAccessible(true);
          Cursor c = contacts.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
          System.out.println("DBG contacts=" + f.get(invite) + " dialog=" + loading + " cursor=" + (c == null ? null : c.getCount())); }
        assertEquals(2, people.getCount());
        assertEquals("张三", ((LianxirenBean) people.getItemAtPosition(0)).getPhonename());
        assertNotNull(((LianxirenBean) people.getItemAtPosition(0)).getHeadimage());
        assertNull(((LianxirenBean) people.getItemAtPosition(1)).getHeadimage());
        groups.getChildAt(0).findViewById(R.id.iv_group_invite).performClick();
        assertEquals("请先选择要邀请的好友", ShadowToast.getTextOfLatestToast());
        people.performItemClick(people.getChildAt(0), 0, 0);
        people.performItemClick(people.getChildAt(1), 1, 1);
        groups.getChildAt(0).findViewById(R.id.iv_group_invite).performClick();
        InviteFriendsSendMsg sms = start(InviteFriendsSendMsg.class, nextStarted(invite));
        ((EditText) sms.findViewById(R.id.invite_friends_sendmsg_et)).setText("一起唱歌吧");
        click(sms, R.id.invite_friends_sendmsg_send);
        Intent smsApp = nextStarted(sms);
        assertEquals(Intent.ACTION_SENDTO, smsApp.getAction());
        assertEquals("smsto:13800138000;13900001111", smsApp.getDataString());
        assertEquals("一起唱歌吧", smsApp.getStringExtra("sms_body"));

        groups.collapseGroup(0);
        people = openGroup(groups, 1);
        assertEquals("南风乐队", ((FriendsNoneBean) people.getItemAtPosition(0)).getUsername());
        people.performItemClick(people.getChildAt(0), 0, 0);
        groups.getChildAt(1).findViewById(R.id.iv_group_invite).performClick();
        InviteFriendsSendMsg message = start(InviteFriendsSendMsg.class, nextStarted(invite));
        click(message, R.id.invite_friends_sendmsg_send);
        assertTrue(message.isFinishing());
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(call("message/list?userid=3&other=1").contains("我正在使用哼哼音乐创作歌曲"));
    }

    private static GridView openGroup(ExpandableListView groups, int group) {
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        groups.performItemClick(groups.getChildAt(flat), flat, group);
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) groups.getChildAt(flat + 1).findViewById(R.id.GridView_toolbar);
    }

    private static void addContact(ContentResolver contacts, int id, String name, String phone, Integer photoId) {
        contacts.insert(ContactsContract.Contacts.CONTENT_URI, values("_id", id, ContactsContract.Contacts.DISPLAY_NAME, name,
                ContactsContract.Contacts.HAS_PHONE_NUMBER, phone == null ? 0 : 1));
        if (phone != null) {
            contacts.insert(Phone.CONTENT_URI, values(Phone.CONTACT_ID, id, Phone.NUMBER, phone, "photo_id", photoId));
        }
    }

    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof byte[]) {
                values.put((String) pairs[i], (byte[]) v);
            } else {
                values.put((String) pairs[i], v == null ? null : v.toString());
            }
        }
        return values;
    }

    /** The device's provider (contacts, media) as rows in a table per path; "path/N" is row N. */
    public static class DeviceProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table(uri) + " (_id INTEGER PRIMARY KEY, "
                    + values.keySet().stream().filter(k -> !k.equals("_id")).collect(Collectors.joining(",")) + ")");
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getLastPathSegment();
            if (TextUtils.isDigitsOnly(id)) {
                return db.query(table(uri), projection, "_id=" + id, null, null, null, order);
            }
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        private static String table(Uri uri) {
            return uri.getPath().replaceAll("/\\d+$", "").substring(1).replace('/', '_');
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((FriendsHaveBean) adapter.getItem(i)).getFriends_item_name_tv());
        }
        return names;
    }

    /** Drags the pull-to-refresh view, waits out its one-second delay and lets it slide back. */
    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll(); // what the next frame would do
    }

    private static void touchLetter(View sideBar, int index) {
        float y = (index + 0.5f) * sideBar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** Asks the server stand-in directly, for what the user did elsewhere or what it stored. */
    private String call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(com.dratavik.hhmusic.util.AppConfig.getServerUrl()
                    + pathAndQuery).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
