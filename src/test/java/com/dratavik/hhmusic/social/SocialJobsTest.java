/*
 * Walks the social screens end to end on Robolectric against the app's configured server URL. It
 * covers the followed-friends list with its sidebar letters, filter and paging; the recommendation
 * screen shown when nobody is followed; inviting phone contacts by SMS and recommended users by
 * message; and the chat screen with text, emoji and pictures. Tests start activities, feed them
 * touch events and result intents, and poll with await until the screen or the server shows the
 * change. They then read server state directly with call. DeviceProvider supplies contacts and
 * media rows held in memory, filled through values and addContact.
 */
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
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;


import com.dratavik.hhmusic.ScreenTestBase;
import com.dratavik.hhmusic.activity.ChatActivity;
import com.dratavik.hhmusic.activity.FriendNoneActivity;
import com.dratavik.hhmusic.activity.FriendsHaveActivity;
import com.dratavik.hhmusic.activity.InviteFriends;
import com.dratavik.hhmusic.activity.InviteFriendsSendMsg;
import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.FriendsHaveBean;
import com.dratavik.hhmusic.bean.FriendsNoneBean;
import com.dratavik.hhmusic.bean.LeaveMsg;
import com.dratavik.hhmusic.bean.LianxirenBean;
import com.dratavik.hhmusic.util.AppConfig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * loginAs, start, await, settle, click, text, nextStarted and tmp used below come from
 * ScreenTestBase.
 */
public class SocialJobsTest extends ScreenTestBase {

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void friendsSortedByPinyinFilteredAndPaged() throws Exception {
        loginAs("4"); // follows 小哼 (x) and 南风乐队 (n)
        FriendsHaveActivity friends = start(FriendsHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsHaveActivity.class));
        ListView list = (ListView) friends.findViewById(R.id.friends_listview);
        // The first load has the two followed users, already sorted.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(List.of("南风乐队", "小哼"), names(list.getAdapter()));

        // Changes the server without the screen knowing, so only a refresh can make the new user
        // appear.
        call("follow?userid=4&id=2&flag=1"); // 阿乐, followed meanwhile
        View pull = friends.findViewById(R.id.p2rv);
        // Dragging down from y=10 to 400 on the pull-to-refresh container reloads the first page.
        pull(pull, 10, 400);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("阿乐", "南风乐队", "小哼"), names(list.getAdapter()));

        View sideBar = friends.findViewById(R.id.friends_sidrbar);
        View scroll = friends.findViewById(R.id.friends_have_scrollview);
        touchLetter(sideBar, 0); // A: the first row, under the search box
        assertEquals(list.getTop(), scroll.getScrollY());
        touchLetter(sideBar, 23); // X
        // X is the last row here, so the scroll lands below the list's top.
        assertTrue(scroll.getScrollY() > list.getTop());

        EditText filter = (EditText) friends.findViewById(R.id.friends_filter_edit);
        filter.requestFocus();
        // A pinyin spelling matches the name whose pinyin contains it.
        filter.setText("xiao");
        assertEquals(List.of("小哼"), names(list.getAdapter()));
        // A Chinese character matches the names containing it.
        filter.setText("风");
        assertEquals(List.of("南风乐队"), names(list.getAdapter()));
        float x = filter.getWidth() - filter.getPaddingRight() - 2; // on the clear icon
        long t = SystemClock.uptimeMillis();
        // A down and up inside the right padding hit the clear icon; clearing the text restores
        // all three rows.
        filter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        filter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(3, list.getAdapter().getCount());

        scroll.scrollTo(0, 10000); // to the bottom, where the footer pulls
        await(() -> { // the next page is empty: the pull after it says so
            // Each round drags upward from just above the bottom edge; await repeats this until a
            // pull finds no further page and the toast appears.
            pull(pull, pull.getHeight() - 5, -400);
            return "已经到底啦~".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void withNobodyFollowedTheRecommendationsAreFollowed() throws Exception {
        loginAs("2");
        call("follow?userid=2&id=1&flag=0"); // 阿乐 now follows nobody
        FriendsHaveActivity friends = start(FriendsHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsHaveActivity.class));
        // With nothing followed, the friends screen opens the recommendation screen by itself.
        Intent none = awaitStarted(friends);
        assertEquals(FriendNoneActivity.class.getName(), none.getComponent().getClassName());
        // settle drains remaining work first, so the null check below proves that only one
        // recommendation screen was launched.
        settle();
        assertNull(nextStarted(friends)); // one recommendation screen

        FriendNoneActivity recommend = start(FriendNoneActivity.class, none);
        ListView list = (ListView) recommend.findViewById(R.id.friends_none_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(List.of("1", "3", "4"), recommend.selectedIds); // all preselected
        // Clicking each row toggles it off, leaving nothing selected.
        for (int i = 0; i < 3; i++) {
            list.getChildAt(i).performClick();
        }
        click(recommend, R.id.friends_none_attention_iv);
        // Following with an empty selection is refused with a toast.
        assertEquals("请先选择要关注的人", ShadowToast.getTextOfLatestToast());
        click(recommend, R.id.friends_none_recommended_refresh_iv);
        // Refreshing the recommendations selects all three again.
        await(() -> recommend.selectedIds.size() == 3);

        list.getChildAt(0).performClick();
        // Deselects rows 0 and 2, leaving only id 3 selected.
        list.getChildAt(2).performClick();
        click(recommend, R.id.friends_none_attention_iv);
        Intent next = awaitStarted(recommend);
        assertEquals(FriendsHaveActivity.class.getName(), next.getComponent().getClassName());
        // The screen follows the friends screen's start, so the server is polled until it lists
        // the new friend before that screen loads from it.
        await(() -> call("user/friends?userid=2").contains("南风乐队"));
        FriendsHaveActivity friends2 = start(FriendsHaveActivity.class, next);
        ListView followed = (ListView) friends2.findViewById(R.id.friends_listview);
        await(() -> followed.getAdapter() != null);
        assertEquals(List.of("南风乐队"), names(followed.getAdapter()));
    }

    @Test
    public void inviteContactsBySmsAndRecommendedUsersThroughTheServer() throws Exception {
        loginAs("1"); // follows 阿乐 only: 南风乐队 and 小雨 are recommended
        ContentResolver contacts = RuntimeEnvironment.getApplication().getContentResolver();
        // Registers DeviceProvider under the contacts authority, so the app's ContactsContract
        // queries read its in-memory rows.
        Robolectric.setupContentProvider(DeviceProvider.class, ContactsContract.AUTHORITY);
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Data row 7 holds PNG bytes in data15; the first contact's photo_id points at it.
        contacts.insert(ContactsContract.Data.CONTENT_URI, values("_id", 7, "data15", photo.toByteArray()));
        // Three contacts: one with a photo and a formatted number, one with no number, and one
        // with spaces in its number.
        addContact(contacts, 1, "张三", "+86 138-0013-8000", 7);
        addContact(contacts, 2, "李四", null, null);
        addContact(contacts, 3, "王五", "139 0000 1111", null);

        FriendsHaveActivity home = start(FriendsHaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsHaveActivity.class));
        click(home, R.id.tv_slidemenu_invite);
        InviteFriends invite = start(InviteFriends.class, nextStarted(home));
        ExpandableListView groups = (ExpandableListView) invite.findViewById(R.id.expandableListView);
        // Taken before waiting, while the loading dialog is the latest one shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing() && invite.findViewById(R.id.invitefriends_group_tv) != null);
        assertEquals("手机通讯录", text(invite, R.id.invitefriends_group_tv));

        GridView people = openGroup(groups, 0);
        // Only contacts with a phone number are listed, so two of the three.
        assertEquals(2, people.getCount());
        assertEquals("张三", ((LianxirenBean) people.getItemAtPosition(0)).getPhonename());
        assertNotNull(((LianxirenBean) people.getItemAtPosition(0)).getHeadimage());
        assertNull(((LianxirenBean) people.getItemAtPosition(1)).getHeadimage());
        // Inviting with nobody picked gives a toast instead of opening the SMS screen.
        groups.getChildAt(0).findViewById(R.id.iv_group_invite).performClick();
        assertEquals("请先选择要邀请的好友", ShadowToast.getTextOfLatestToast());
        // Selects both listed contacts.
        people.performItemClick(people.getChildAt(0), 0, 0);
        people.performItemClick(people.getChildAt(1), 1, 1);
        groups.getChildAt(0).findViewById(R.id.iv_group_invite).performClick();
        InviteFriendsSendMsg sms = start(InviteFriendsSendMsg.class, nextStarted(invite));
        ((EditText) sms.findViewById(R.id.invite_friends_sendmsg_et)).setText("一起唱歌吧");
        click(sms, R.id.invite_friends_sendmsg_send);
        Intent smsApp = nextStarted(sms);
        assertEquals(Intent.ACTION_SENDTO, smsApp.getAction());
        // Numbers are reduced to digits, with the +86 prefix dropped, and joined with semicolons.
        assertEquals("smsto:13800138000;13900001111", smsApp.getDataString());
        assertEquals("一起唱歌吧", smsApp.getStringExtra("sms_body"));

        groups.collapseGroup(0);
        people = openGroup(groups, 1);
        assertEquals("南风乐队", ((FriendsNoneBean) people.getItemAtPosition(0)).getUsername());
        people.performItemClick(people.getChildAt(0), 0, 0);
        groups.getChildAt(1).findViewById(R.id.iv_group_invite).performClick();
        InviteFriendsSendMsg message = start(InviteFriendsSendMsg.class, nextStarted(invite));
        // Sending to a recommended user opens no SMS app: the screen closes at once and the
        // message goes to the server.
        click(message, R.id.invite_friends_sendmsg_send);
        assertTrue(message.isFinishing());
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stored the text already in the box, since nothing was typed.
        assertTrue(call("message/list?userid=3&other=1").contains("我正在使用哼哼音乐创作歌曲"));
    }

    @Test
    public void chatShowsTheConversationAndSendsTextEmojiAndPictures() throws Exception {
        loginAs("1");
        // Touch mode, as after the user's taps (androidx.test is on the run's class path only).
        ((android.app.Instrumentation) Class.forName("androidx.test.platform.app.InstrumentationRegistry")
                .getMethod("getInstrumentation").invoke(null)).setInTouchMode(true);
        ChatActivity chat = start(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userid", "2").putExtra("title", "阿乐"));
        ListView list = (ListView) chat.findViewById(R.id.listview);
        // Waits for the two stored messages to load.
        await(() -> list.getCount() == 2);
        assertEquals("阿乐", text(chat, R.id.titlebar_title_tv));
        assertEquals("欢迎你来唱歌", content(list, 0)); // oldest first

        EditText input = (EditText) chat.findViewById(R.id.et_content);
        input.setText("你好");
        // Puts the cursor at the end, so the emoji is inserted after the text.
        input.setSelection(2);
        click(chat, R.id.iv_emojicon);
        GridView emojis = (GridView) chat.findViewById(R.id.Emoji_GridView);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        assertEquals("你好" + emojis.getItemAtPosition(0), input.getText().toString());
        click(chat, R.id.iv_chat_send);
        await(() -> list.getCount() == 3);
        assertEquals("你好" + emojis.getItemAtPosition(0), content(list, 2));
        // After sending, the list shows its new last row.
        assertEquals(2, list.getLastVisiblePosition());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(chat, R.id.iv_picture);
        click(chat, R.id.iv_carmer);
        // No camera runs, so the test writes a 4x4 JPEG itself to the EXTRA_OUTPUT path that the
        // intent names, then returns RESULT_OK.
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        await(() -> list.getCount() == 4);
        // The picture message's content ends with the shot's file name.
        assertTrue(content(list, 3).endsWith(shot.getName()));

        // Registers DeviceProvider for media too, so the album Uri resolves to a row whose DATA
        // column is the file path.
        Robolectric.setupContentProvider(DeviceProvider.class, MediaStore.AUTHORITY);
        File picture = tmp.newFile("album.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The first row in the media table gets _id 1, so the returned Uri ends in /1.
        Uri picked = chat.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values(MediaStore.Images.Media.DATA, picture.getPath()));
        click(chat, R.id.iv_picture);
        click(chat, R.id.iv_album);
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        await(() -> list.getCount() == 5);
        String url = content(list, 4);
        assertTrue(url.endsWith("album.png"));
        // Fetches the sent picture back by its path after the base URL and compares it with the
        // file's bytes, both read as UTF-8 text because call returns text.
        assertEquals(new String(Files.readAllBytes(picture.toPath()), StandardCharsets.UTF_8),
                call(url.substring(AppConfig.getServerUrl().length()))); // the server serves what was picked
        assertEquals(4, list.getLastVisiblePosition());

        // a picture that no provider answers for, or whose provider has no row: nothing is sent
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody/7")));
        assertEquals("未获取到图片", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99)));
        assertEquals("未获取到图片", ShadowToast.getTextOfLatestToast());
        // After settling the count is still 5, so neither bad pick sent anything.
        settle();
        assertEquals(5, list.getCount());
    }

    /**
     * The message content of a chat row; for pictures it ends with the file name, as the tests
     * above check.
     */
    private static String content(ListView list, int position) {
        return ((LeaveMsg) list.getItemAtPosition(position)).getContent();
    }

    /**
     * Turns the group index into its flat list position and clicks that header to expand it. It
     * then drains the looper so the child row is laid out, and returns the grid inside the row
     * right after the header.
     */
    private static GridView openGroup(ExpandableListView groups, int group) {
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        groups.performItemClick(groups.getChildAt(flat), flat, group);
        shadowOf(Looper.getMainLooper()).idle();
        return (GridView) groups.getChildAt(flat + 1).findViewById(R.id.GridView_toolbar);
    }

    /**
     * Inserts a contact with HAS_PHONE_NUMBER 0 or 1. Only when a number is given does it also add
     * a Phone row linking contact id, number and photo_id, so a contact without a number has no
     * Phone row at all.
     */
    private static void addContact(ContentResolver contacts, int id, String name, String phone, Integer photoId) {
        contacts.insert(ContactsContract.Contacts.CONTENT_URI, values("_id", id, ContactsContract.Contacts.DISPLAY_NAME, name,
                ContactsContract.Contacts.HAS_PHONE_NUMBER, phone == null ? 0 : 1));
        if (phone != null) {
            contacts.insert(Phone.CONTENT_URI, values(Phone.CONTACT_ID, id, Phone.NUMBER, phone, "photo_id", photoId));
        }
    }

    /**
     * Reads alternating column names and values, and the value's runtime type picks the put
     * overload. byte[] and Integer are kept as such and anything else is cast to String, so a null
     * value is stored as a null String.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof byte[]) {
                values.put((String) pairs[i], (byte[]) v);
            } else if (v instanceof Integer) {
                values.put((String) pairs[i], (Integer) v);
            } else {
                values.put((String) pairs[i], (String) v);
            }
        }
        return values;
    }

    /** The device's provider (contacts, media): rows per path, "path/N" is row N (no SQLite, for Arm too). */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Rows per URI path with any trailing /N removed, kept in insertion order, which query
         * returns them in.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = tables.computeIfAbsent(table(uri), k -> new ArrayList<>());
            // A row without _id gets its 1-based position; a supplied _id is kept even if another
            // row already has it.
            if (!values.containsKey("_id")) {
                values.put("_id", rows.size() + 1);
            }
            rows.add(values);
            // For example, _id 7 inserted under the Data URI gives that URI with /7 appended.
            return ContentUris.withAppendedId(uri, values.getAsLong("_id"));
        }

        /** The rows that the selection, "column=value" or none, matches. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String id = uri.getLastPathSegment();
            // A numeric last segment becomes an _id match; otherwise the selection is used. A null
            // selection turns into the text "null", which has no '=', so every row matches.
            String[] where = (TextUtils.isDigitsOnly(id) ? "_id=" + id : selection + "").split("=");
            List<ContentValues> rows = tables.getOrDefault(table(uri), List.of());
            // Without a projection the columns are the first row's keys.
            String[] columns = projection != null || rows.isEmpty() ? projection : rows.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (ContentValues row : rows) {
                if (where.length < 2 || where[1].equals(row.getAsString(where[0]))) {
                    MatrixCursor.RowBuilder columnValues = cursor.newRow();
                    for (String column : columns) {
                        // A column the row lacks is added as null.
                        columnValues.add(row.get(column));
                    }
                }
            }
            return cursor;
        }

        private static String table(Uri uri) {
            // Strips one trailing /digits, so /data/7 becomes /data and an id Uri shares its
            // table's key.
            return uri.getPath().replaceAll("/\\d+$", "");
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
            // Display names in adapter order.
            names.add(((FriendsHaveBean) adapter.getItem(i)).getFriends_item_name_tv());
        }
        return names;
    }

    /** Drags the pull-to-refresh view, waits out its one-second delay and lets it slide back. */
    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // A midway move lets the view see a drag before the release.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll(); // what the next frame would do
    }

    private static void touchLetter(View sideBar, int index) {
        // Centre of the index-th of 27 equal bands: on a 270 px bar, index 0 is at y=5 and index
        // 23 at y=235.
        float y = (index + 0.5f) * sideBar.getHeight() / 27;
        long t = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda, which cannot assign a local.
        await(() -> (next[0] = nextStarted(activity)) != null);
        return next[0];
    }

    /** Asks the server stand-in directly, for what the user did elsewhere or what it stored. */
    private String call(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.getServerUrl()
                    + pathAndQuery).openConnection();
            // Reads the error stream for status 400 and up, so error bodies are returned as text
            // instead of getInputStream throwing.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // A network failure fails the test as an AssertionError, which lets call be used
            // inside await's lambdas without a throws clause.
            throw new AssertionError(e);
        }
    }
}
