/*
 * handle is synchronized and first stores the request parameters and base URL in the fields p and
 * base, which str, num, required and url read, so one call runs at a time and each sees its own
 * request. New users, songs and lyrics take ids that continue from the highest seed id. Follows,
 * marks and comments are kept in maps keyed by user id or "type:id" strings, with an entry created
 * on first lookup. The shown code changes only the in-memory state and the upload folder, never
 * seed.json.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The stand-in server's data, kept in memory from seed.json on: users, songs, lyrics,
 * accompaniments and their catalogue, events, ads, and what users do (follows, zan/cai/collect,
 * comments, messages, feedback, SMS codes). handle() answers one endpoint with the object sent as
 * the JSON reply, in the shapes the app's parsers read (whole body, "data", "data.list" or "msg"),
 * or throws Refusal with the status and the message the app shows. Paths like "files/x" are served
 * back under the server's base URL.
 */
final class Store {
    static final class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class User { int id; String phone, password, username, avator, gender, area, summary; }

    static final class Song {
        int id, uploadid, lrcid, accid, tinc, downc, sharec;
        String name, singer, author, compose, summary, pcode, epcode, songurl, coverurl, isrecommend, saveTime;
    }

    static final class Lyric { int id, uploadid; String name, author, label, url, saveTime; }

    static final class Acc { int id; String name, singer, url, mood; List<String> codes; }

    static final class Category { String code, group, name, summary, imgurl, bigimgurl; }

    static final class Event { int id; String imgUrl, joinc, lastTime, link; }

    static final class Ad { String imgUrl, link; }

    static final class Seed {
        List<User> users;
        List<Song> songs;
        List<Lyric> lyrics;
        List<Acc> accompaniments;
        List<Category> catalog;
        List<Event> events;
        List<Ad> ads;
        List<String> ranks;
        JsonObject version;
        JsonArray follows, marks, comments, messages;
    }

    private static final class Comment { int userid; String content, saveTime; }

    private static final class Message { int from, to; String content, saveTime; }

    private static final class Captcha { String phone, type, code; boolean verified; }

    private static final Set<String> UPLOAD_KINDS = Set.of("head", "cover", "songs", "lyrics");
    private static final Set<String> MARKS = Set.of("zan", "cai", "collect");

    private final File dataDir, uploadDir;
    private final Seed seed;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Song> songs = new LinkedHashMap<>();
    private final Map<Integer, Lyric> lyrics = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> following = new HashMap<>();
    private final Map<Integer, Set<String>> radios = new HashMap<>();
    /** "type:id:mark" (type 1 a song, 2 a lyric) to the users who set it. */
    private final Map<String, Set<Integer>> marks = new HashMap<>();
    /** "type:id" to its comments, oldest first. */
    private final Map<String, List<Comment>> comments = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Captcha> captchas = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final Random random = new Random();
    private int nextUser, nextSong, nextLyric, nextCaptcha;

    private Map<String, String> p;
    private String base;

    Store(File dataDir, File uploadDir) throws IOException {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        seed.users.forEach(u -> users.put(u.id, u));
        seed.songs.forEach(s -> songs.put(s.id, s));
        seed.lyrics.forEach(l -> lyrics.put(l.id, l));
        nextUser = users.keySet().stream().max(Integer::compare).orElse(0);
        nextSong = songs.keySet().stream().max(Integer::compare).orElse(0);
        nextLyric = lyrics.keySet().stream().max(Integer::compare).orElse(0);
        for (JsonElement f : seed.follows) {
            follows(f.getAsJsonArray().get(0).getAsInt()).add(f.getAsJsonArray().get(1).getAsInt());
        }
        for (JsonElement e : seed.marks) {
            JsonArray m = e.getAsJsonArray();
            marks(m.get(0).getAsString(), m.get(1).getAsString(), m.get(2).getAsString()).add(m.get(3).getAsInt());
        }
        for (JsonElement e : seed.comments) {
            JsonArray c = e.getAsJsonArray();
            addComment(c.get(0).getAsString(), c.get(1).getAsString(), c.get(2).getAsInt(), c.get(3).getAsString(), c.get(4).getAsString());
        }
        for (JsonElement e : seed.messages) {
            JsonArray m = e.getAsJsonArray();
            addMessage(m.get(0).getAsInt(), m.get(1).getAsInt(), m.get(2).getAsString(), m.get(3).getAsString());
        }
    }

    synchronized Object handle(String endpoint, Map<String, String> params, String baseUrl) {
        p = params;
        base = baseUrl;
        switch (endpoint) {
            case "sms/send": return smsSend();
            case "sms/verify": return smsVerify();
            case "user/register": return register();
            case "user/login": return login();
            case "user/password": return password();
            case "user/logout":
                System.out.println("[logout] user " + str("userid"));
                return msg("已退出登录");
            case "user/info": return data(userInfo(user(str("id"))));
            case "user/edit": return editUser();
            case "user/friends": return friends();
            case "user/fans": return fans();
            case "user/recommend": return recommend();
            case "follow": return follow();
            case "follow/batch": return followBatch();
            case "app/version": return seed.version;
            case "feedback": return addFeedback();
            case "ad/list": return list(seed.ads.stream().map(a -> obj("imgUrl", url(a.imgUrl), "link", url(a.link))).collect(Collectors.toList()));
            case "rank/names": return data(seed.ranks.stream().map(n -> obj("name", n)).collect(Collectors.toList()));
            case "rank/list": return rankList();
            case "event/list": return data(seed.events.stream().map(e -> obj("id", e.id, "imgUrl", url(e.imgUrl), "joinc", e.joinc,
                    "lastTime", e.lastTime, "link", url(e.link))).collect(Collectors.toList()));
            case "message/send": return sendMessage();
            case "message/list": return messageList();
            case "message/inbox": return inbox();
            case "works/list": return worksList();
            case "works/collect": return collectList();
            case "works/delete": return deleteWork();
            case "song/detail": return songDetail();
            case "lyric/detail": return lyricDetail();
            case "comment/list": return commentList();
            case "comment/add": return comment();
            case "work/mark": return mark();
            case "lyric/add": return addLyric();
            case "song/add": return addSong();
            case "lyric/random": return lrcData(pick(new ArrayList<>(lyrics.values()), "暂无歌词"), viewer());
            case "acc/random": return accRandom();
            case "catalog/list": return catalogList();
            case "acc/search": return page(seed.accompaniments.stream().filter(a -> a.name.contains(str("name")) || a.singer.contains(str("name")))
                    .map(this::acc).collect(Collectors.toList()));
            case "lyric/search": return page(lyrics.values().stream().filter(l -> l.name.contains(str("name")) || l.author.contains(str("name")))
                    .map(l -> lrcData(l, viewer())).collect(Collectors.toList()));
            case "lyric/list": return list(lyrics.values().stream().filter(l -> l.label.equals(str("label")))
                    .map(l -> lrcData(l, viewer())).collect(Collectors.toList()));
            default: throw new Refusal(404, "没有这个接口：" + endpoint);
        }
    }

    // ---- account ----

    private Object smsSend() {
        String phone = required("phone", "请输入手机号"), type = str("type");
        boolean known = byPhone(phone) != null;
        if ("2".equals(type) && !known) {
            throw new Refusal(404, "该手机号未注册");
        }
        if (!"2".equals(type) && known) {
            throw new Refusal(409, "该手机号已注册");
        }
        Captcha c = new Captcha();
        c.phone = phone;
        c.type = type;
        c.code = String.format("%04d", random.nextInt(10000));
        String id = String.valueOf(++nextCaptcha);
        captchas.put(id, c);
        System.out.println("[sms] to " + phone + ": 验证码 " + c.code + " (message id " + id + ")");
        return msg(id);
    }

    private Object smsVerify() {
        Captcha c = captchas.get(str("messageId"));
        if (c == null || !c.phone.equals(str("phone")) || !c.code.equals(str("code"))) {
            throw new Refusal(400, "验证码错误");
        }
        c.verified = true;
        return msg("验证成功");
    }

    /** Whether the phone passed an SMS check of this type; the check is used up. */
    private boolean useVerified(String phone, String type) {
        return captchas.values().removeIf(c -> c.verified && c.phone.equals(phone) && c.type.equals(type));
    }

    private Object register() {
        String phone = required("phone", "请输入手机号"), password = required("password", "请输入密码"),
                nickname = required("nickname", "请输入昵称");
        if (byPhone(phone) != null) {
            throw new Refusal(409, "该手机号已注册");
        }
        if (!useVerified(phone, "1")) {
            throw new Refusal(403, "请先验证手机号");
        }
        User u = new User();
        u.id = ++nextUser;
        u.phone = phone;
        u.password = password;
        u.username = nickname;
        u.avator = "files/avatar.png";
        u.gender = u.area = u.summary = "";
        users.put(u.id, u);
        return person(u);
    }

    private Object login() {
        User u = byPhone(str("phone"));
        if (u == null || !u.password.equals(str("password"))) {
            throw new Refusal(401, "手机号或密码错误");
        }
        return person(u);
    }

    private Object password() {
        User u = byPhone(str("phone"));
        if (u == null) {
            throw new Refusal(404, "该手机号未注册");
        }
        String password = required("password", "请输入密码");
        if (!String.valueOf(u.id).equals(str("userid")) && !useVerified(u.phone, "2")) {
            throw new Refusal(403, "请先验证手机号");
        }
        u.password = password;
        return msg("密码修改成功");
    }

    private Object editUser() {
        User u = user(str("userId"));
        if (p.containsKey("username") && str("username").isEmpty()) {
            throw new Refusal(400, "昵称不能为空");
        }
        u.avator = p.getOrDefault("avator", u.avator);
        u.username = p.getOrDefault("username", u.username);
        u.gender = p.getOrDefault("gender", u.gender);
        u.area = p.getOrDefault("area", u.area);
        u.summary = p.getOrDefault("summary", u.summary);
        return userInfo(u);
    }

    private Object addFeedback() {
        String text = required("text", "请输入反馈内容");
        feedback.add(text);
        System.out.println("[feedback] user " + str("userid") + " (" + str("phone") + "): " + text);
        return msg("反馈成功");
    }

    synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    // ---- people ----

    private Object friends() {
        User me = me();
        return page(follows(me.id).stream().sorted().map(id -> relevant(users.get(id), me)).collect(Collectors.toList()));
    }

    private Object fans() {
        User target = user(str("id")), viewer = viewer();
        return page(users.values().stream().filter(u -> follows(u.id).contains(target.id))
                .map(u -> relevant(u, viewer)).collect(Collectors.toList()));
    }

    private Object recommend() {
        User viewer = viewer();
        return data(byFans().stream().filter(u -> viewer == null || u.id != viewer.id && !follows(viewer.id).contains(u.id))
                .map(u -> obj("id", u.id, "username", u.username, "avator", url(u.avator), "songc", songCount(u),
                        "favc", favCount(u), "fansc", fanCount(u))).collect(Collectors.toList()));
    }

    private Object follow() {
        User me = me();
        String id = str("id");
        boolean on = "1".equals(str("flag"));
        if ("2".equals(str("type"))) {
            Set<String> set = radios.computeIfAbsent(me.id, k -> new HashSet<>());
            if (on) set.add(id); else set.remove(id);
        } else {
            User target = user(id);
            if (target.id == me.id) {
                throw new Refusal(400, "不能关注自己");
            }
            if (on) follows(me.id).add(target.id); else follows(me.id).remove(target.id);
        }
        return msg(on ? "关注成功" : "已取消关注");
    }

    private Object followBatch() {
        User me = me();
        for (String id : str("ids").split(",")) {
            if (!id.isEmpty() && user(id).id != me.id) {
                follows(me.id).add(Integer.parseInt(id));
            }
        }
        return msg("关注成功");
    }

    // ---- messages ----

    private Object sendMessage() {
        User me = me();
        String content = required("content", "请输入内容");
        List<User> to = new ArrayList<>();
        for (String id : str("to").split(",")) {
            to.add(user(id));
        }
        to.forEach(u -> addMessage(me.id, u.id, content, now()));
        return msg("发送成功");
    }

    private Object messageList() {
        User me = me();
        int other = num("other", -1);
        List<Object> rows = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.from == me.id && m.to == other || m.from == other && m.to == me.id) {
                rows.add(leaveMsg(users.get(m.from), m));
            }
        }
        return list(rows);
    }

    private Object inbox() {
        User me = me();
        Set<Integer> seen = new HashSet<>();
        List<Object> rows = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            int other = m.from == me.id ? m.to : m.from;
            if ((m.from == me.id || m.to == me.id) && seen.add(other)) {
                rows.add(leaveMsg(users.get(other), m));
            }
        }
        return list(rows);
    }

    // ---- works ----

    private Object rankList() {
        User viewer = viewer();
        Comparator<Song> hotSong = Comparator.comparingInt((Song s) -> marks("1", s.id, "zan").size()).thenComparingInt(s -> s.tinc).reversed();
        Comparator<Lyric> hotLyric = Comparator.comparingInt((Lyric l) -> marks("2", l.id, "zan").size()).reversed();
        switch (num("type", -1)) {
            case 0: return page(songs.values().stream().sorted(hotSong).map(s -> rankItem(s.id, s.name, s.uploadid)).collect(Collectors.toList()));
            case 1: return page(songs.values().stream().sorted(Comparator.comparing((Song s) -> s.saveTime).reversed())
                    .map(s -> rankItem(s.id, s.name, s.uploadid)).collect(Collectors.toList()));
            case 2: return page(lyrics.values().stream().sorted(hotLyric).map(l -> rankItem(l.id, l.name, l.uploadid)).collect(Collectors.toList()));
            case 3: return page(lyrics.values().stream().sorted(Comparator.comparing((Lyric l) -> l.saveTime).reversed())
                    .map(l -> rankItem(l.id, l.name, l.uploadid)).collect(Collectors.toList()));
            case 4: return page(songs.values().stream().filter(s -> "1".equals(s.isrecommend)).sorted(hotSong)
                    .map(s -> rankItem(s.id, s.name, s.uploadid)).collect(Collectors.toList()));
            case 5:
                List<User> singers = byFans();
                List<Object> rows = new ArrayList<>();
                for (int i = 0; i < singers.size(); i++) {
                    Map<String, Object> row = relevant(singers.get(i), viewer);
                    row.put("mingci", i + 1);
                    rows.add(row);
                }
                return page(rows);
            default: throw new Refusal(400, "没有这个榜单");
        }
    }

    private Object worksList() {
        User u = user(str("id"));
        return page(works(uploader -> uploader == u.id));
    }

    private Object collectList() {
        User me = me();
        return page(works(null).stream().filter(w -> marks(w.get("type") + "", w.get("id") + "", "collect").contains(me.id)).collect(Collectors.toList()));
    }

    /** Songs and lyrics, newest first, as WorksBean rows; uploader filters by uploader id. */
    private List<Map<String, Object>> works(Predicate<Integer> uploader) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Song s : songs.values()) {
            if (uploader == null || uploader.test(s.uploadid)) {
                rows.add(obj("id", s.id, "name", s.name, "type", "1", "saveTime", s.saveTime, "zanc", count("1", s.id, "zan"),
                        "caic", count("1", s.id, "cai"), "favc", count("1", s.id, "collect"), "fileSize", fileSize(s.songurl),
                        "sharec", s.sharec + "", "tinc", s.tinc + ""));
            }
        }
        for (Lyric l : lyrics.values()) {
            if (uploader == null || uploader.test(l.uploadid)) {
                rows.add(obj("id", l.id, "name", l.name, "type", "2", "saveTime", l.saveTime, "zanc", count("2", l.id, "zan"),
                        "caic", count("2", l.id, "cai"), "favc", count("2", l.id, "collect"), "fileSize", fileSize(l.url),
                        "sharec", "0", "tinc", "0"));
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> w) -> (String) w.get("saveTime")).reversed());
        return rows;
    }

    private Object deleteWork() {
        User me = me();
        String type = str("type"), id = str("id");
        int uploader = workUploader(type, id);
        if ("0".equals(str("scope"))) {
            marks(type, id, "collect").remove(me.id);
            return msg("已取消收藏");
        }
        if (uploader != me.id) {
            throw new Refusal(403, "只能删除自己的作品");
        }
        ("1".equals(type) ? songs : lyrics).remove(Integer.parseInt(id));
        marks.keySet().removeIf(k -> k.startsWith(type + ":" + id + ":"));
        comments.remove(type + ":" + id);
        return msg("删除成功");
    }

    private Object songDetail() {
        Song s = songs.get(num("id", -1));
        if (s == null) {
            throw new Refusal(404, "歌曲不存在");
        }
        User viewer = viewer();
        Lyric l = lyrics.get(s.lrcid);
        Acc a = seed.accompaniments.stream().filter(x -> x.id == s.accid).findFirst().orElse(null);
        User up = users.get(s.uploadid);
        Map<String, Object> data = obj("id", s.id + "", "uploadid", s.uploadid, "name", s.name, "singer", s.singer, "author", s.author,
                "compose", s.compose, "summary", s.summary, "pcode", s.pcode, "epcode", s.epcode, "isrecommend", s.isrecommend,
                "songurl", url(s.songurl), "coverurl", url(s.coverurl), "lrcurl", l == null ? "" : url(l.url),
                "accurl", a == null ? "" : url(a.url), "fileSize", fileSize(s.songurl), "username", up.username, "avator", url(up.avator),
                "isAttention", attention(viewer, up), "zanc", count("1", s.id, "zan"), "caic", count("1", s.id, "cai"),
                "favc", count("1", s.id, "collect"), "commentc", comments("1", s.id + "").size(), "tinc", s.tinc,
                "downc", s.downc, "sharec", s.sharec + "");
        Map<String, Object> rel = rel("1", s.id, viewer);
        rel.put("songid", s.id + "");
        Map<String, Object> reply = obj("data", data, "rel", rel);
        if (l != null) reply.put("l", lrcData(l, viewer));
        if (a != null) reply.put("a", acc(a));
        return reply;
    }

    private Object lyricDetail() {
        Lyric l = lyrics.get(num("id", -1));
        if (l == null) {
            throw new Refusal(404, "歌词不存在");
        }
        User viewer = viewer();
        return obj("data", lrcData(l, viewer), "rel", rel("2", l.id, viewer));
    }

    private Object commentList() {
        String type = str("type"), id = str("id");
        workUploader(type, id);
        List<Object> rows = new ArrayList<>();
        List<Comment> all = comments(type, id);
        for (int i = all.size() - 1; i >= 0; i--) {
            User u = users.get(all.get(i).userid);
            rows.add(obj("username", u.username, "avator", url(u.avator), "content", all.get(i).content, "saveTime", all.get(i).saveTime));
        }
        return page(rows);
    }

    private Object comment() {
        User me = me();
        String content = required("content", "请输入评论内容");
        workUploader(str("type"), str("id"));
        addComment(str("type"), str("id"), me.id, content, now());
        return msg("评论成功");
    }

    private Object mark() {
        User me = me();
        String mark = str("mark");
        if (!MARKS.contains(mark)) {
            throw new Refusal(400, "未知操作");
        }
        workUploader(str("type"), str("id"));
        Set<Integer> set = marks(str("type"), str("id"), mark);
        if ("1".equals(str("flag"))) set.add(me.id); else set.remove(me.id);
        return msg("操作成功");
    }

    private Object addLyric() {
        User me = me();
        Lyric l = new Lyric();
        l.name = required("name", "请输入歌词名称");
        l.url = required("url", "请先上传歌词");
        l.author = str("author");
        l.label = str("label");
        l.uploadid = me.id;
        l.saveTime = now();
        l.id = ++nextLyric;
        lyrics.put(l.id, l);
        return lrcData(l, me);
    }

    private Object addSong() {
        User me = me();
        Song s = new Song();
        s.name = required("name", "请输入作品名称");
        s.songurl = required("songurl", "请先上传作品");
        s.pcode = str("pcode");
        s.author = str("author");
        s.compose = str("compose");
        s.singer = str("singer");
        s.summary = str("summary");
        s.lrcid = num("lrcid", 0);
        s.accid = num("accid", 0);
        s.coverurl = str("coverurl");
        s.epcode = "";
        s.isrecommend = "0";
        s.uploadid = me.id;
        s.saveTime = now();
        s.id = ++nextSong;
        songs.put(s.id, s);
        return obj("id", s.id + "");
    }

    // ---- catalogue ----

    private Object accRandom() {
        String code = str("code"), mood = str("mood");
        int level = num("level", 1);
        Set<String> groupCodes = seed.catalog.stream().filter(c -> c.group.equals(code)).map(c -> c.code).collect(Collectors.toSet());
        return acc(pick(seed.accompaniments.stream().filter(a -> (mood.isEmpty() || mood.equals(a.mood))
                && (level == 3 ? a.codes.contains(code) : level != 2 || a.codes.stream().anyMatch(groupCodes::contains)))
                .collect(Collectors.toList()), "暂无伴奏"));
    }

    private Object catalogList() {
        String code = str("code");
        if (num("level", 2) == 3) {
            return list(seed.accompaniments.stream().filter(a -> a.codes.contains(code)).map(this::acc).collect(Collectors.toList()));
        }
        return list(seed.catalog.stream().filter(c -> c.group.equals(code)).map(c -> obj("code", c.code, "name", c.name,
                "summary", c.summary, "imgurl", url(c.imgurl), "bigimgurl", url(c.bigimgurl))).collect(Collectors.toList()));
    }

    // ---- uploads and files ----

    /** Stores an upload of a known kind and returns {"url": where it is served}. */
    Object upload(Map<String, String> params, InputStream body, String baseUrl) throws IOException {
        String kind = params.getOrDefault("kind", "");
        if (!UPLOAD_KINDS.contains(kind)) {
            throw new Refusal(400, "不支持的上传类型");
        }
        String name = uploads.incrementAndGet() + "_" + params.getOrDefault("name", "file").replaceAll("[^A-Za-z0-9._-]", "_");
        File dir = new File(uploadDir, kind);
        dir.mkdirs();
        Files.copy(body, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("[upload] " + kind + "/" + name + " from user " + params.get("userid"));
        return obj("url", baseUrl + "files/" + kind + "/" + name);
    }

    /** The file behind "files/...": an upload, else a seed file; null when there is none. */
    File file(String path) {
        String rel = path.substring(path.indexOf("files/") + "files/".length());
        if (rel.contains("..")) {
            return null;
        }
        File uploaded = new File(uploadDir, rel);
        File f = uploaded.isFile() ? uploaded : new File(dataDir, "files/" + rel);
        return f.isFile() ? f : null;
    }

    private String fileSize(String path) {
        File f = path == null || !path.contains("files/") ? null : file(path);
        if (f == null) {
            return "";
        }
        return f.length() < 1048576 ? (f.length() + 1023) / 1024 + "K" : String.format("%.2fM", f.length() / 1048576.0);
    }

    // ---- rows ----

    private Map<String, Object> person(User u) {
        return obj("id", u.id + "", "username", u.username, "avator", url(u.avator));
    }

    private Map<String, Object> userInfo(User u) {
        return obj("id", u.id + "", "username", u.username, "avator", url(u.avator), "summary", u.summary, "gender", u.gender,
                "area", u.area, "songc", songCount(u), "fansc", fanCount(u), "attentionc", follows(u.id).size(),
                "msgc", messages.stream().filter(m -> m.to == u.id).count(), "favc", favCount(u));
    }

    private Map<String, Object> relevant(User u, User viewer) {
        int zanc = 0, tingc = 0;
        for (Song s : songs.values()) {
            if (s.uploadid == u.id) {
                zanc += count("1", s.id, "zan");
                tingc += s.tinc;
            }
        }
        return obj("id", u.id + "", "username", u.username, "avator", url(u.avator), "songc", songCount(u), "favc", favCount(u),
                "fansc", fanCount(u), "zanc", zanc, "tingc", tingc, "mingci", 0, "isrecommend", "0",
                "isAttention", viewer != null && follows(viewer.id).contains(u.id));
    }

    private Map<String, Object> rankItem(int id, String name, int uploader) {
        User u = users.get(uploader);
        return obj("id", id + "", "name", name, "username", u.username, "avator", url(u.avator));
    }

    private Map<String, Object> lrcData(Lyric l, User viewer) {
        User up = users.get(l.uploadid);
        return obj("id", l.id + "", "name", l.name, "author", l.author, "url", url(l.url), "lrcfilesize", fileSize(l.url),
                "saveTime", l.saveTime, "uploadid", l.uploadid + "", "username", up.username, "avator", url(up.avator),
                "isAttention", attention(viewer, up), "zanc", count("2", l.id, "zan") + "", "caic", count("2", l.id, "cai") + "",
                "favc", count("2", l.id, "collect") + "", "commentc", comments("2", l.id + "").size() + "");
    }

    private Map<String, Object> acc(Acc a) {
        return obj("id", a.id + "", "name", a.name, "singer", a.singer, "url", url(a.url));
    }

    private Map<String, Object> rel(String type, int id, User viewer) {
        int me = viewer == null ? -1 : viewer.id;
        return obj("isZan", flag(marks(type, id, "zan").contains(me)), "isCai", flag(marks(type, id, "cai").contains(me)),
                "isCollect", flag(marks(type, id, "collect").contains(me)));
    }

    private Map<String, Object> leaveMsg(User u, Message m) {
        return obj("id", u.id + "", "username", u.username, "avator", url(u.avator), "content", m.content, "saveTime", m.saveTime);
    }

    // ---- helpers ----

    private String str(String name) {
        return p.getOrDefault(name, "");
    }

    private String required(String name, String message) {
        if (str(name).trim().isEmpty()) {
            throw new Refusal(400, message);
        }
        return str(name);
    }

    private int num(String name, int fallback) {
        return parse(str(name), fallback);
    }

    private static int parse(String number, int fallback) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User user(String id) {
        User u = users.get(parse(id, -1));
        if (u == null) {
            throw new Refusal(404, "用户不存在");
        }
        return u;
    }

    /** The logged-in user ("userid"); refused when there is none. */
    private User me() {
        User u = viewer();
        if (u == null) {
            throw new Refusal(401, "请先登录");
        }
        return u;
    }

    private User viewer() {
        return users.get(num("userid", -1));
    }

    /** The uploader of a song (type 1) or lyric (2); refused when the work does not exist. */
    private int workUploader(String type, String id) {
        int key = parse(id, -1);
        if ("1".equals(type) && songs.containsKey(key)) return songs.get(key).uploadid;
        if ("2".equals(type) && lyrics.containsKey(key)) return lyrics.get(key).uploadid;
        throw new Refusal(404, "作品不存在");
    }

    private Set<Integer> follows(int userId) {
        return following.computeIfAbsent(userId, k -> new HashSet<>());
    }

    private Set<Integer> marks(String type, Object id, String mark) {
        return marks.computeIfAbsent(type + ":" + id + ":" + mark, k -> new HashSet<>());
    }

    private int count(String type, int id, String mark) {
        return marks(type, id, mark).size();
    }

    private List<Comment> comments(String type, String id) {
        return comments.computeIfAbsent(type + ":" + id, k -> new ArrayList<>());
    }

    private void addComment(String type, String id, int userId, String content, String time) {
        Comment c = new Comment();
        c.userid = userId;
        c.content = content;
        c.saveTime = time;
        comments(type, id).add(c);
    }

    private void addMessage(int from, int to, String content, String time) {
        Message m = new Message();
        m.from = from;
        m.to = to;
        m.content = content;
        m.saveTime = time;
        messages.add(m);
    }

    private int songCount(User u) {
        return (int) songs.values().stream().filter(s -> s.uploadid == u.id).count();
    }

    private int fanCount(User u) {
        return (int) users.keySet().stream().filter(id -> follows(id).contains(u.id)).count();
    }

    private int favCount(User u) {
        return (int) marks.entrySet().stream().filter(e -> e.getKey().endsWith(":collect") && e.getValue().contains(u.id)).count();
    }

    private List<User> byFans() {
        return users.values().stream().sorted(Comparator.comparingInt(this::fanCount).reversed()).collect(Collectors.toList());
    }

    /** "1" when the viewer follows u, else "0". */
    private String attention(User viewer, User u) {
        return flag(viewer != null && follows(viewer.id).contains(u.id));
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private <T> T pick(List<T> items, String none) {
        if (items.isEmpty()) {
            throw new Refusal(404, none);
        }
        return items.get(random.nextInt(items.size()));
    }

    private String url(String path) {
        if (path == null) {
            return "";
        }
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> obj(Object... nameValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < nameValues.length; i += 2) {
            map.put((String) nameValues[i], nameValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> msg(String message) {
        return obj("msg", message);
    }

    private static Map<String, Object> data(Object data) {
        return obj("data", data);
    }

    private static Map<String, Object> list(List<?> rows) {
        return data(obj("list", rows));
    }

    /** One page ("offset", "count") of rows as data.list. */
    private Map<String, Object> page(List<?> rows) {
        int from = Math.min(Math.max(num("offset", 0), 0), rows.size());
        return list(rows.subList(from, Math.min(rows.size(), from + Math.max(num("count", 10), 0))));
    }
}
