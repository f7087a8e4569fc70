package com.dratavik.hhmusic.response;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dratavik.hhmusic.bean.AccompanimentSecond;
import com.dratavik.hhmusic.bean.AccompanimentThree;
import com.dratavik.hhmusic.bean.CommentBean;
import com.dratavik.hhmusic.bean.LyricsDetailBean;
import com.dratavik.hhmusic.bean.LyricsSecond;
import com.dratavik.hhmusic.bean.SongAddBean;
import com.dratavik.hhmusic.bean.SongDetailBean;
import com.dratavik.hhmusic.net.ResponseCallback;
import com.dratavik.hhmusic.net.ResponseListener;
import com.dratavik.hhmusic.util.AppConfig;
import com.dratavik.hhmusic.util.JsonFields;
import com.dratavik.hhmusic.util.PrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's requests to the server at AppConfig.getServerUrl(): form fields in, JSON out. Each
 * request runs on a background thread (callers may be on any thread); its reply is parsed there by
 * the parser that fits its shape, and the listener hears on the main thread, under the request's
 * key: onStart, then onSuccess(result) or onError(readable message), then onFinish. A reply with a
 * non-2xx status is a refusal and its "msg" goes to onError. The logged-in user is the preference
 * "userid", sent as the field "userid".
 */
public class ApiClient {
    private static final String TAG = "ApiClient";
    public static final String NETWORK_ERROR = "网络连接失败，请检查网络";
    private static final String PARSE_ERROR = "服务器数据有误";

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, TAG);
        t.setDaemon(true);
        return t;
    });
    /** How often each listener was cancelled; a request only reaches a listener whose count is unchanged. */
    private static final Map<ResponseListener, Integer> CANCELS = new WeakHashMap<>();
    /** The cancel count of the request whose reply this worker thread is parsing. */
    private static final ThreadLocal<Integer> PARSING = new ThreadLocal<>();

    final Dispatcher listener = new Dispatcher();
    private final ResponseListener target;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApiClient(Context context, ResponseListener listener) {
        this.target = listener;
    }

    /** Drops every pending request of this listener: none of their callbacks reach it any more. */
    public static void cancel(ResponseListener listener) {
        synchronized (CANCELS) {
            CANCELS.merge(listener, 1, Integer::sum);
        }
    }

    private static int cancels(ResponseListener listener) {
        synchronized (CANCELS) {
            return CANCELS.getOrDefault(listener, 0);
        }
    }

    /** What the parsers call with their result. */
    final class Dispatcher {
        void deliverResult(String key, Object result) {
            deliver(PARSING.get(), () -> target.onSuccess(key, result));
        }
    }

    private void deliver(int generation, Runnable callback) {
        mainHandler.post(() -> {
            if (generation == cancels(target)) {
                callback.run();
            }
        });
    }

    private static String userId() {
        return PrefsUtil.getString("userid", "");
    }

    private void get(String path, ResponseCallback parser, String key, Object... fields) {
        send(false, path, parser, key, fields);
    }

    private void post(String path, ResponseCallback parser, String key, Object... fields) {
        send(true, path, parser, key, fields);
    }

    private void send(boolean post, String path, ResponseCallback parser, String key, Object[] fields) {
        int generation = cancels(target);
        deliver(generation, () -> target.onStart(key, null));
        POOL.execute(() -> {
            try {
                String body = request(post, path, fields);
                PARSING.set(generation);
                parser.onResult(body);
            } catch (IOException e) {
                Log.w(TAG, path + ": " + e);
                String message = e instanceof Refused ? e.getMessage() : NETWORK_ERROR;
                deliver(generation, () -> target.onError(key, message));
            } catch (RuntimeException e) {
                Log.w(TAG, path + ": " + e);
                deliver(generation, () -> target.onError(key, PARSE_ERROR));
            }
            deliver(generation, () -> target.onFinish(key, null));
        });
    }

    private static String request(boolean post, String path, Object[] fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1].toString(), "UTF-8"));
        }
        String url = AppConfig.getServerUrl() + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(post || form.length() == 0 ? url : url + "?" + form).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        try {
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            return readReply(connection);
        } finally {
            connection.disconnect();
        }
    }

    /** A request the server answered with an error status; the message is the server's "msg". */
    public static class Refused extends IOException {
        Refused(String message) {
            super(message);
        }
    }

    /** The reply body of a sent request; a non-2xx status throws Refused with the server's "msg". */
    public static String readReply(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
        }
        String text = body.toString("UTF-8");
        if (status / 100 != 2) {
            String message = null;
            try {
                message = JsonFields.getValue(text, "msg");
            } catch (RuntimeException notJson) {
            }
            throw new Refused(message != null ? message : "服务器错误（" + status + "）");
        }
        return text;
    }

    // ---- account and app ----

    public void login(String phone, String password, String key) {
        post("user/login", new PersonResponse(this, key), key, "phone", phone, "password", password);
    }

    /** type "1" for registering, "2" for a forgotten password; the result is the message id. */
    public void requestCaptcha(String phone, String type, String key) {
        post("sms/send", new MessageInfoResponse(this, key), key, "phone", phone, "type", type);
    }

    public void verifyCaptcha(String messageId, String phone, String code, String key) {
        post("sms/verify", new MessageInfoResponse(this, key), key, "messageId", messageId, "phone", phone, "code", code);
    }

    public void register(String phone, String password, String nickname, String key) {
        post("user/register", new PersonJsonResponse(this, key), key, "phone", phone, "password", password, "nickname", nickname);
    }

    public void updatePassword(String phone, String password, String key) {
        post("user/password", new MessageInfoResponse(this, key), key, "userid", userId(), "phone", phone, "password", password);
    }

    public void logout(String key) {
        post("user/logout", new MessageInfoResponse(this, key), key, "userid", userId());
    }

    public void getVersion(String channelId, String key) {
        get("app/version", new VersionResponse(this, key), key, "channel", channelId);
    }

    public void submitFeedback(String text, String phone, String key) {
        post("feedback", new MessageInfoResponse(this, key), key, "userid", userId(), "text", text, "phone", phone);
    }

    // ---- home, ranks, events ----

    public void getAdList(String key) {
        get("ad/list", new HotViewAdListResponse(this, key), key);
    }

    public void getRankList(String key) {
        get("rank/names", new HotViewRankListResponse(this, key), key);
    }

    /** index: 0 hot songs, 1 new songs, 2 hot lyrics, 3 new lyrics, 4 recommended songs, 5 popular singers. */
    public void loadRankList(int index, int offset, int count, String key) {
        get("rank/list", new HotRankListResponse(this, index, key), key, "type", index, "offset", offset, "count", count, "userid", userId());
    }

    public void loadActivityList(String key) {
        get("event/list", new ActiveListResponse(this, key), key);
    }

    // ---- follows and friends ----

    /** follow 1 follows the radio (a singer's station), 0 unfollows it; answered under a null key. */
    public void toggleRadioFollow(String userId, String radioId, int follow) {
        post("follow", new MessageTextResponse(this, null), null, "userid", userId, "id", radioId, "flag", follow, "type", "2");
    }

    /** userIdPref names the preference holding the follower's id; type "1" is a user, "2" a radio. */
    public void toggleUserFollow(String userIdPref, String id, int follow, String type, String key) {
        post("follow", new MessageTextResponse(this, key), key, "userid", PrefsUtil.getString(userIdPref, ""), "id", id, "flag", follow, "type", type);
    }

    public void attentionUser(String userId, String key) {
        post("follow", new MessageNoticeResponse(this, key), key, "userid", userId(), "id", userId, "flag", 1, "type", "1");
    }

    public void cancelAttentionUser(String userId, String key) {
        post("follow", new MessageNoticeResponse(this, key), key, "userid", userId(), "id", userId, "flag", 0, "type", "1");
    }

    public void followUsers(List<String> userIds, String key) {
        post("follow/batch", new MessageTextResponse(this, key), key, "userid", userId(), "ids", String.join(",", userIds));
    }

    /** The users the logged-in user follows. */
    public void getFriendList(int offset, int count, String key) {
        get("user/friends", new RelevantFriendsListResponse(this, key), key, "userid", userId(), "offset", offset, "count", count);
    }

    public void getFansList(String userId, int offset, int count, String key) {
        get("user/fans", new RelevantFriendsListResponse(this, key), key, "id", userId, "userid", userId(), "offset", offset, "count", count);
    }

    /** Users the logged-in user does not follow yet, most followed first. */
    public void getRecommendList(String key) {
        get("user/recommend", new FriendsNoneListResponse(this, key), key, "userid", userId());
    }

    // ---- messages ----

    /** userIdPref names the preference holding the sender's id. */
    public void sendInviteMessage(String userIdPref, List<String> userIds, String text, String type, String key) {
        post("message/send", new MessageTextResponse(this, key), key, "userid", PrefsUtil.getString(userIdPref, ""), "to", String.join(",", userIds), "content", text, "type", type);
    }

    public void sendMessage(String otherUserId, String text, String type, String key) {
        post("message/send", new MessageReplyResponse(this, key), key, "userid", userId(), "to", otherUserId, "content", text, "type", type);
    }

    /** The conversation with another user, newest first. */
    public void requestMessages(String otherUserId, String key) {
        get("message/list", new LeaveMsgListResponse(this, key), key, "userid", userId(), "other", otherUserId);
    }

    /** The latest message of each conversation, newest first; a row's id is the other user's. */
    public void getLeaveMsgs(String key) {
        get("message/inbox", new LeaveMsgListResponse(this, key), key, "userid", userId());
    }

    // ---- users and works ----

    public void getUserInfo(String userId, String key) {
        get("user/info", new UserInfoDataResponse(this, key), key, "id", userId, "userid", userId());
    }

    /** fields: userId, avator (a full URL or one relative to the server), username, gender, area, summary. */
    public void editUserInfo(Map<String, String> fields, String key) {
        List<Object> form = new ArrayList<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.add(field.getKey());
            form.add(field.getValue());
        }
        post("user/edit", new UserInfoResponse(this, key), key, form.toArray());
    }

    public void getWorksList(String userId, int offset, int count, String key) {
        get("works/list", new WorksListResponse(this, key), key, "id", userId, "offset", offset, "count", count);
    }

    public void getCollectList(int offset, int count, String key) {
        get("works/collect", new WorksPageResponse(this, key), key, "userid", userId(), "offset", offset, "count", count);
    }

    /** scope "0" removes the song from the user's collection, "1" deletes the user's own song. */
    public void deleteSong(String songId, String scope, String key) {
        post("works/delete", new MessageNoticeResponse(this, key), key, "userid", userId(), "type", 1, "id", songId, "scope", scope);
    }

    /** scope as for deleteSong. */
    public void deleteLyric(String lyricId, String scope, String key) {
        post("works/delete", new MessageNoticeResponse(this, key), key, "userid", userId(), "type", 2, "id", lyricId, "scope", scope);
    }

    // ---- song and lyric pages (type 1 a song, 2 a lyric) ----

    public void getLyricDetail(String lyricId, String key) {
        get("lyric/detail", new BeanResponse(this, LyricsDetailBean.class, key), key, "id", lyricId, "userid", userId());
    }

    public void getSongDetail(String songId, String key) {
        get("song/detail", new BeanResponse(this, SongDetailBean.class, key), key, "id", songId, "userid", userId());
    }

    public void getCommentList(int type, String id, int offset, int count, String key) {
        get("comment/list", new BeanListResponse(this, CommentBean.class, key), key, "type", type, "id", id, "offset", offset, "count", count);
    }

    public void addComment(int type, String id, String text, String key) {
        post("comment/add", new MessageReplyResponse(this, key), key, "userid", userId(), "type", type, "id", id, "content", text);
    }

    /** flag "1" sets the logged-in user's zan on the work, "0" takes it back. */
    public void setZan(int type, String id, String flag, String key) {
        mark(type, id, "zan", flag, key);
    }

    public void setCai(int type, String id, String flag, String key) {
        mark(type, id, "cai", flag, key);
    }

    public void setCollect(int type, String id, String flag, String key) {
        mark(type, id, "collect", flag, key);
    }

    private void mark(int type, String id, String mark, String flag, String key) {
        post("work/mark", new MessageNoticeResponse(this, key), key, "userid", userId(), "type", type, "id", id, "mark", mark, "flag", flag);
    }

    // ---- creation ----

    /** label: 1 流行, 2 中国风, 3 说唱, 4 摇滚, 5 童谣 (0 none); url is the uploaded lyric file. */
    public void addLyric(int label, String name, String author, String url, String key) {
        post("lyric/add", new BeanResponse(this, LyricsSecond.class, key), key, "userid", userId(), "label", label, "name", name, "author", author, "url", url);
    }

    public void addSong(String name, String pcode, String author, String compose, String singer, String summary,
                        String lrcId, String accId, String audioUrl, String coverUrl, String key) {
        post("song/add", new BeanResponse(this, SongAddBean.class, key), key, "userid", userId(), "name", name, "pcode", pcode,
                "author", author, "compose", compose, "singer", singer, "summary", summary, "lrcid", lrcId, "accid", accId,
                "songurl", audioUrl, "coverurl", coverUrl);
    }

    /** A lyric picked at random. */
    public void requestLyrics(String key) {
        get("lyric/random", new BeanResponse(this, LyricsSecond.class, key), key);
    }

    /** An accompaniment picked at random: level 1 from all, 2 from catalogue group code, 3 from category code. */
    public void requestAccompaniment(String code, int level, String key) {
        get("acc/random", new BeanResponse(this, AccompanimentThree.class, key), key, "code", code, "level", level);
    }

    /** An accompaniment of the mood ("1" cheerful, "2" sad) picked at random. */
    public void requestMoodAccompaniment(String mood, String key) {
        get("acc/random", new BeanResponse(this, AccompanimentThree.class, key), key, "mood", mood);
    }

    // ---- catalogue ----

    /**
     * level 2: the categories of group code (1 styles, 2 moods, 3 themes, 20/21/22 male/female
     * singers/groups); level 3: the accompaniments of category code.
     */
    public void requestList(String code, String key, int level) {
        get("catalog/list", new BeanListResponse(this, level == 3 ? AccompanimentThree.class : AccompanimentSecond.class, key), key, "code", code, "level", level);
    }

    public void searchAccompaniment(String name, int offset, int count, String key) {
        get("acc/search", new BeanListResponse(this, AccompanimentThree.class, key), key, "name", name, "offset", offset, "count", count);
    }

    public void searchLyric(String name, int offset, int count, String key) {
        get("lyric/search", new BeanListResponse(this, LyricsSecond.class, key), key, "name", name, "offset", offset, "count", count);
    }

    /** Lyrics of one label (see addLyric). */
    public void getLyricList(String label, String key) {
        get("lyric/list", new BeanListResponse(this, LyricsSecond.class, key), key, "label", label);
    }
}
