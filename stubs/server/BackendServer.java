// Stand-in for the app's backend server: a small replacement on the JDK HTTP server that serves every endpoint HttpHelper calls, from what it was sent (memory + files under its own folder).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backend replacement. Start: {@code java -cp target/classes:<deps> server.BackendServer [port] [folder]}
 * (port 8080, folder ./server-data by default); tests start it in-process with {@link #start(int, File)}.
 * It listens on the loopback interface. Requests: form fields or query parameters for plain values, JSON
 * bodies for beans, header {@code token} for the signed-in user. Answers: {@code {success, data, error{code, message}}}.
 * Uploaded files live in folder/files and are served back at /files/key (and at /key for the upload hosts).
 * Catalogue data (OTA releases, products, watch faces, weather) is whatever was posted to /api/admin/*.
 */
public class BackendServer {

    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    static final String DAY = "yyyy-MM-dd";
    static final Gson GSON = new GsonBuilder().serializeNulls().setDateFormat(DATE).create();
    /** The predefined habits, by type: 1 eat, 2 sport, 3 drink, 4 sleep, 9 other (ids as the app names them). */
    static final int[][] HABBIT_BLOCKS = {{1, 1001, 1010}, {2, 2001, 2009}, {3, 3001, 3003}, {4, 4001, 4003}, {9, 9001, 9010}};
    /** The plain pages the WebViews load, by path: their titles. */
    static final Map<String, String> PAGES = Map.of("/user_protocol_cn.html", "User agreement", "/privacy_cn.html", "Privacy policy");

    private final HttpServer http;
    private final File folder;
    private final File files;
    private final SecureRandom random = new SecureRandom();

    // --- the store ---
    final Map<Long, JsonObject> users = new LinkedHashMap<>();          // id -> {id,email,nickname,avatar,sign,mobile,...}
    final Map<Long, String> passwords = new HashMap<>();                // id -> salted hash
    final Map<String, Long> tokens = new HashMap<>();                   // session token -> user id
    final Set<Long> loggedIn = new HashSet<>();                         // users who have logged in by e-mail (address in use)
    final Map<String, Long> uploadTokens = new HashMap<>();             // upload token -> expiry millis
    final Map<String, Map<Long, LinkedHashSet<String>>> records = new HashMap<>(); // kind -> user -> JSON items
    final Map<Long, Map<String, JsonObject>> realSteps = new HashMap<>(); // user -> day -> {steps,calories,distance}
    final Map<Long, LinkedHashSet<Long>> likes = new HashMap<>();        // liked user -> users who like
    final Map<Long, Map<String, JsonObject>> sports = new HashMap<>();   // user -> record id -> PathRecord
    final Map<Long, String> customHabbits = new HashMap<>();             // custom habit id -> name
    final Map<Long, Map<Long, List<String>>> habbitSigns = new HashMap<>(); // user -> habit -> sign days (yyyy-MM-dd)
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> otaReleases = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> watchThemes = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> weathers = new ArrayList<>();
    final Map<Long, LinkedHashSet<Long>> friends = new HashMap<>();       // user -> friends
    final Map<Long, Map<Long, Integer>> friendRequests = new HashMap<>(); // user asked -> asker -> status 0/1/2
    final List<JsonObject> voiceMessages = new ArrayList<>();
    final Map<Long, String> devices = new HashMap<>();                    // user -> bound MAC
    final Map<String, JsonObject> deviceInfos = new HashMap<>();          // MAC -> last device info
    final Map<String, String> wxTickets = new HashMap<>();                // MAC -> ticket
    final java.util.Set<String> leShareRequests = new java.util.HashSet<>(); // unionId/seqNo seen
    int launches;
    long nextId = 1;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File(args.length > 1 ? args[1] : "server-data");
        BackendServer server = start(port, folder);
        System.out.println("Backend replacement on http://localhost:" + server.getPort() + " (folder " + folder.getAbsolutePath() + ")");
    }

    public static BackendServer start(int port, File folder) throws IOException {
        BackendServer server = new BackendServer(port, folder);
        server.http.start();
        return server;
    }

    BackendServer(int port, File folder) throws IOException {
        this.folder = folder;
        this.files = new File(folder, "files");
        files.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ------------------------------------------------------------------ dispatch

    /** One request as read: path, parameters (query + form/multipart fields), body, files, user. */
    static class Req {
        String method, path, base;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        byte[] body = new byte[0];
        String token;
        Long user;

        String p(String name) {
            return params.get(name);
        }

        long id(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail(2, "missing " + name);
            return Long.parseLong(v);
        }

        JsonElement json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            if (r.path.equals("/h5")) {
                send(ex, 200, "text/html; charset=utf-8", h5Page(r));
                return;
            }
            if (PAGES.containsKey(r.path)) {
                String title = PAGES.get(r.path);
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            synchronized (this) {
                answer = route(r);
            }
            if (answer instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) answer);
            } else {
                send(ex, 200, "application/json; charset=utf-8", ok(answer));
            }
        } catch (Fail f) {
            send(ex, f.code == 404 ? 404 : 200, "application/json; charset=utf-8", error(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 200, "application/json; charset=utf-8", error(2, "bad request: " + e));
        }
    }

    private Object route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/files/")) return file(p.substring(7));
        if (p.equals("/wxsport/device")) return wxSportDevice(r);
        if (!p.startsWith("/api/")) {
            if (r.method.equals("POST")) return upload(r);
            return file(p.substring(1));
        }
        switch (p) {
            // accounts
            case "/api/user/register": case "/api/user/register2": return register(r);
            case "/api/user/login": return login(r);
            case "/api/user/loginOfPlatform": return loginOfPlatform(r);
            case "/api/user/resetPassword": return resetPassword(r);
            case "/api/user/updatePassword": return updatePassword(r);
            case "/api/user/logout": return logout(r);
            case "/api/user/h5Logout": return "ok";
            case "/api/user/unregister": return unregister(r);
            case "/api/user/updateUserInfo": return updateUserInfo(r);
            case "/api/user/updateInfo": return updateInfo(r);
            // uploads
            case "/api/upload/token": return uploadToken(r);
            // health data
            case "/api/data/heartBlood": case "/api/data/steps": case "/api/data/sleep": case "/api/data/temperature":
                return healthData(r, p.substring(10));
            case "/api/data/export": return export(r);
            // steps
            case "/api/steps/real": return realSteps(r);
            case "/api/steps/rank": return stepsRank(r);
            case "/api/steps/beat": return beatCount(r);
            case "/api/steps/like": return like(r, true);
            case "/api/steps/unlike": return like(r, false);
            // sport
            case "/api/sport/save": return saveSport(r);
            case "/api/sport/details": return sportDetails(r);
            // habits
            case "/api/habbit/config": return habbitConfig();
            case "/api/habbit/custom": return customHabbit(r);
            case "/api/habbit/create": return createHabbit(r);
            case "/api/habbit/delete": return deleteHabbit(r);
            case "/api/habbit/list": return habbitList(r);
            case "/api/habbit/details": return habbitDetails(r);
            case "/api/habbit/sign": return signHabbit(r);
            case "/api/habbit/signCount": return habbitSignCount(r);
            case "/api/habbit/rank": return habbitRank(r);
            // feedback
            case "/api/feedback/add": return addFeedback(r);
            case "/api/feedback/list": return feedbackList(r);
            // device, OTA, product, watch faces
            case "/api/app/launch": launches++; return launches;
            case "/api/device/bind": return bindDevice(r);
            case "/api/device/info": return deviceInfo(r);
            case "/api/device/matchStatus": return matchStatus(r);
            case "/api/device/wxQrcode": return wxQrcode(r);
            case "/api/leshare/data": return leShare(r);
            case "/api/ota/info": return otaInfo(r);
            case "/api/product/info": return productInfo(r);
            case "/api/watchTheme/list2": return watchThemeList(r);
            case "/api/watchTheme/details": return watchThemeDetails(r);
            case "/api/dial/convertLH": throw new Fail(3, "LH dial conversion is not available on this server");
            case "/api/dial/bmp16to8": return bmp16to8(r);
            case "/api/pay/orderOpt": return orderOpt(r);
            // weather
            case "/api/weather/now": case "/api/weather/forecast": case "/api/weather/all": return weather(r, p.substring(13));
            // friends and voice messages
            case "/api/friend/list": return friendList(r);
            case "/api/friend/requests": return friendRequestList(r);
            case "/api/friend/steps": return friendSteps(r);
            case "/api/friend/request": return requestFriend(r);
            case "/api/friend/agree": return answerFriend(r, 1);
            case "/api/friend/reject": return answerFriend(r, 2);
            case "/api/friend/delete": return deleteFriend(r);
            case "/api/friend/sendMsg": return sendMsg(r);
            // catalogue
            case "/api/admin/ota": case "/api/admin/product": case "/api/admin/watchTheme": case "/api/admin/weather":
                return admin(r, p.substring(11));
            default: throw new Fail(404, "no such endpoint: " + p);
        }
    }

    // ------------------------------------------------------------------ accounts

    /** A new account, with its activation mail; a repeat for an address that has not logged in yet sends the mail again. */
    private Object register(Req r) throws IOException {
        String email = need(r, "email").trim().toLowerCase();
        String password = need(r, "password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(10, "invalid e-mail");
        if (password.length() < 6) throw new Fail(11, "password too short");
        JsonObject known = userByEmail(email);
        if (known != null && loggedIn.contains(known.get("id").getAsLong())) throw new Fail(12, "e-mail already registered");
        long id;
        if (known != null) {
            id = known.get("id").getAsLong();
        } else {
            id = nextId++;
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("email", email);
            user.addProperty("nickname", email.substring(0, email.indexOf('@')));
            user.addProperty("avatar", "");
            user.addProperty("sign", "");
            user.addProperty("mobile", "");
            users.put(id, user);
            passwords.put(id, hash(id, password));
        }
        mail(email, "Activate your account " + email + ": log in with the password you chose.\n");
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        data.addProperty("userId", id);
        return data;
    }

    private Object login(Req r) {
        JsonObject user = userByEmail(need(r, "email").trim().toLowerCase());
        if (user == null) throw new Fail(20, "account not found");
        long id = user.get("id").getAsLong();
        if (!passwords.get(id).equals(hash(id, need(r, "password")))) throw new Fail(21, "wrong password");
        loggedIn.add(id);
        return session(user);
    }

    /** A platform sign-in (WeChat, QQ, Sina, Facebook): the account is the platform's user id, made on first use. */
    private Object loginOfPlatform(Req r) {
        String account = need(r, "platform") + ":" + need(r, "uid");
        JsonObject user = null;
        for (JsonObject u : users.values()) if (account.equals(str(u, "platformAccount"))) user = u;
        if (user == null) {
            long id = nextId++;
            user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("email", "");
            user.addProperty("nickname", r.p("name") == null ? account : r.p("name"));
            user.addProperty("avatar", r.p("avatar") == null ? "" : r.p("avatar"));
            user.addProperty("sign", "");
            user.addProperty("mobile", "");
            user.addProperty("platformAccount", account);
            users.put(id, user);
            passwords.put(id, "");
        }
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        long id = user.get("id").getAsLong();
        String token = newToken();
        tokens.put(token, id);
        JsonObject session = new JsonObject();
        session.addProperty("id", id);
        session.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.add("session", session);
        data.add("user", user.deepCopy());
        return data;
    }

    private Object resetPassword(Req r) throws IOException {
        String email = need(r, "email").trim().toLowerCase();
        JsonObject user = userByEmail(email);
        if (user == null) throw new Fail(20, "account not found");
        long id = user.get("id").getAsLong();
        String password = newToken().substring(0, 10);
        passwords.put(id, hash(id, password));
        tokens.values().removeIf(v -> v == id);
        mail(email, "New password: " + password + "\n");
        return "ok";
    }

    /** The "mail": one file per address in the server's folder (the last mail sent to it). */
    private void mail(String email, String text) throws IOException {
        File mail = new File(folder, "mail");
        mail.mkdirs();
        Files.write(new File(mail, email + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private Object updatePassword(Req r) {
        long id = auth(r);
        if (!passwords.get(id).equals(hash(id, need(r, "oldPassword")))) throw new Fail(21, "wrong password");
        String password = need(r, "newPassword");
        if (password.length() < 6) throw new Fail(11, "password too short");
        passwords.put(id, hash(id, password));
        return "ok";
    }

    private Object logout(Req r) {
        auth(r);
        tokens.remove(r.token);
        return "ok";
    }

    private Object unregister(Req r) {
        long id = auth(r);
        users.remove(id);
        passwords.remove(id);
        tokens.values().removeIf(v -> v == id);
        for (Map<Long, LinkedHashSet<String>> kind : records.values()) kind.remove(id);
        realSteps.remove(id);
        likes.remove(id);
        for (LinkedHashSet<Long> set : likes.values()) set.remove(id);
        sports.remove(id);
        habbitSigns.remove(id);
        friends.remove(id);
        for (LinkedHashSet<Long> set : friends.values()) set.remove(id);
        friendRequests.remove(id);
        for (Map<Long, Integer> m : friendRequests.values()) m.remove(id);
        devices.remove(id);
        return "ok";
    }

    private Object updateUserInfo(Req r) {
        long id = auth(r);
        JsonObject body = r.json().getAsJsonObject();
        JsonObject user = users.get(id);
        if (body.has("nickName") && !body.get("nickName").isJsonNull()) user.add("nickname", body.get("nickName"));
        if (body.has("avatar") && !body.get("avatar").isJsonNull()) user.add("avatar", body.get("avatar"));
        return user.deepCopy();
    }

    /** Profile and goals as the app keeps them (whatever fields it sends are kept under "info"). */
    private Object updateInfo(Req r) {
        long id = auth(r);
        users.get(id).add("info", r.json());
        return "ok";
    }

    // ------------------------------------------------------------------ uploads and files

    private Object uploadToken(Req r) {
        auth(r);
        String token = newToken();
        uploadTokens.put(token, System.currentTimeMillis() + 3600_000L);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("domain", r.base + "/files");
        return data;
    }

    /** The upload host: multipart fields token, key (optional) and file. */
    private Object upload(Req r) throws IOException {
        Long expiry = uploadTokens.get(r.p("token"));
        if (expiry == null || expiry < System.currentTimeMillis()) throw new Fail(401, "upload token invalid");
        byte[] data = r.parts.get("file");
        if (data == null) throw new Fail(2, "missing file");
        String key = r.p("key");
        if (key == null || key.isEmpty()) key = sha1(data);
        store(key, data);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key);
        answer.addProperty("hash", sha1(data));
        return answer;
    }

    private byte[] file(String key) throws IOException {
        File f = new File(files, key);
        if (key.isEmpty() || key.contains("..") || !f.isFile()) throw new Fail(404, "no such file: " + key);
        return Files.readAllBytes(f.toPath());
    }

    private void store(String key, byte[] data) throws IOException {
        if (key.contains("..")) throw new Fail(2, "bad key");
        File f = new File(files, key);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    // ------------------------------------------------------------------ health data

    /** POST: a JSON array (or one object) of records, kept without duplicates (dates answered as DATE); GET: all of the user's records. */
    private Object healthData(Req r, String kind) {
        long id = auth(r);
        LinkedHashSet<String> set = records.computeIfAbsent(kind, k -> new HashMap<>()).computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (r.method.equals("POST")) {
            JsonElement body = r.json();
            JsonArray items = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
            if (body.isJsonObject()) items.add(body);
            for (JsonElement e : items) {
                if (e.isJsonObject()) answerDate(e.getAsJsonObject());
                set.add(e.toString());
            }
            return "ok";
        }
        JsonArray out = new JsonArray();
        for (String s : set) out.add(JsonParser.parseString(s));
        return out;
    }

    /** The user's stored data as a zip; an unknown token gets the JSON error the app looks for. */
    private Object export(Req r) throws IOException {
        Long id = tokens.get(r.p("token"));
        if (id == null) throw new Fail(401, "token无效");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "user.json", users.get(id));
            JsonObject device = new JsonObject();
            device.addProperty("mac", r.p("mac"));
            device.add("info", deviceInfos.get(r.p("mac")));
            entry(zip, "device.json", device);
            for (Map.Entry<String, Map<Long, LinkedHashSet<String>>> kind : records.entrySet()) {
                JsonArray items = new JsonArray();
                for (String s : kind.getValue().getOrDefault(id, new LinkedHashSet<>())) items.add(JsonParser.parseString(s));
                entry(zip, kind.getKey() + ".json", items);
            }
            JsonArray sport = new JsonArray();
            for (JsonObject o : sports.getOrDefault(id, new HashMap<>()).values()) sport.add(o);
            entry(zip, "sport.json", sport);
            entry(zip, "realSteps.json", GSON.toJsonTree(realSteps.getOrDefault(id, new HashMap<>())));
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, JsonElement json) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    // ------------------------------------------------------------------ steps

    private Object realSteps(Req r) {
        long id = auth(r);
        Map<String, JsonObject> days = realSteps.computeIfAbsent(id, k -> new HashMap<>());
        String today = day(new Date());
        if (r.method.equals("POST")) {
            JsonObject o = new JsonObject();
            o.addProperty("step", Integer.parseInt(need(r, "steps")));
            o.addProperty("calories", Integer.parseInt(need(r, "calories")));
            o.addProperty("distance", Integer.parseInt(need(r, "distance")));
            o.addProperty("date", today);
            days.put(today, o);
            return "ok";
        }
        return days.get(today);
    }

    private int todaySteps(long user) {
        JsonObject o = realSteps.getOrDefault(user, new HashMap<>()).get(day(new Date()));
        return o == null ? 0 : o.get("step").getAsInt();
    }

    private Object stepsRank(Req r) {
        long me = auth(r);
        List<JsonObject> rank = new ArrayList<>();
        for (JsonObject u : users.values()) {
            long id = u.get("id").getAsLong();
            if (!realSteps.containsKey(id) && id != me) continue;
            LinkedHashSet<Long> fans = likes.getOrDefault(id, new LinkedHashSet<>());
            JsonObject o = new JsonObject();
            o.addProperty("userId", id);
            o.add("nickname", u.get("nickname"));
            o.add("avator", u.get("avatar"));
            o.addProperty("step", todaySteps(id));
            o.addProperty("like", fans.size());
            o.addProperty("likeByMe", fans.contains(me));
            rank.add(o);
        }
        rank.sort((a, b) -> b.get("step").getAsInt() - a.get("step").getAsInt());
        return rank;
    }

    /** Share of the other users with fewer steps today, in units of 1/100000 (the app shows data/1000 as percent). */
    private Object beatCount(Req r) {
        long me = auth(r);
        int mine = todaySteps(me), others = 0, beaten = 0;
        for (long id : users.keySet()) {
            if (id == me) continue;
            others++;
            if (todaySteps(id) < mine) beaten++;
        }
        return others == 0 ? 0 : (int) (beaten * 100000L / others);
    }

    private Object like(Req r, boolean like) {
        long me = auth(r);
        long id = r.id("userId");
        if (!users.containsKey(id)) throw new Fail(30, "user not found");
        LinkedHashSet<Long> fans = likes.computeIfAbsent(id, k -> new LinkedHashSet<>());
        if (like ? !fans.add(me) : !fans.remove(me)) throw new Fail(31, like ? "already liked" : "not liked");
        return "ok";
    }

    // ------------------------------------------------------------------ sport

    private Object saveSport(Req r) {
        long me = auth(r);
        JsonObject record = r.json().getAsJsonObject();
        Map<String, JsonObject> mine = sports.computeIfAbsent(me, k -> new LinkedHashMap<>());
        String id = record.has("id") && !record.get("id").isJsonNull() ? record.get("id").getAsString() : String.valueOf(nextId++);
        record.addProperty("userId", me);
        // the app sends dates as yyyyMMddHHmmss (CommonUtils.convertJson); answers carry DATE
        answerDate(record);
        if (record.has("posList")) for (JsonElement p : record.getAsJsonArray("posList")) answerDate(p.getAsJsonObject());
        mine.put(id, record);
        return id;
    }

    private Object sportDetails(Req r) {
        long me = auth(r);
        JsonObject record = sports.getOrDefault(me, new HashMap<>()).get(need(r, "id"));
        if (record == null) throw new Fail(40, "sport record not found");
        return record;
    }

    // ------------------------------------------------------------------ habits

    private String habbitName(long id) {
        return customHabbits.containsKey(id) ? customHabbits.get(id) : "habbitname_" + id;
    }

    private int habbitType(long id) {
        for (int[] b : HABBIT_BLOCKS) if (id >= b[1] && id <= b[2]) return b[0];
        if (customHabbits.containsKey(id)) return 9;
        return -1;
    }

    private JsonObject habbit(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("habbitId", id);
        o.addProperty("habbitName", habbitName(id));
        o.addProperty("type", habbitType(id));
        return o;
    }

    private Object habbitConfig() {
        JsonArray out = new JsonArray();
        for (int[] b : HABBIT_BLOCKS) {
            JsonObject config = new JsonObject();
            config.addProperty("type", b[0]);
            JsonArray list = new JsonArray();
            for (long id = b[1]; id <= b[2]; id++) list.add(habbit(id));
            config.add("habbits", list);
            out.add(config);
        }
        return out;
    }

    private Object customHabbit(Req r) {
        long me = auth(r);
        String name = need(r, "name").trim();
        if (name.isEmpty()) throw new Fail(2, "missing name");
        long id = 100000 + nextId++;
        customHabbits.put(id, name);
        habbitSigns.computeIfAbsent(me, k -> new LinkedHashMap<>()).put(id, new ArrayList<>());
        return habbit(id);
    }

    private Object createHabbit(Req r) {
        long me = auth(r);
        long id = r.id("habbitId");
        if (habbitType(id) < 0) throw new Fail(50, "habit not found");
        Map<Long, List<String>> mine = habbitSigns.computeIfAbsent(me, k -> new LinkedHashMap<>());
        if (mine.containsKey(id)) throw new Fail(51, "habit already added");
        mine.put(id, new ArrayList<>());
        return habbit(id);
    }

    private Map<Long, List<String>> myHabbits(long me) {
        return habbitSigns.computeIfAbsent(me, k -> new LinkedHashMap<>());
    }

    private List<String> mySigns(long me, long id) {
        List<String> days = myHabbits(me).get(id);
        if (days == null) throw new Fail(50, "habit not found");
        return days;
    }

    private Object deleteHabbit(Req r) {
        long me = auth(r);
        long id = r.id("habbitId");
        mySigns(me, id);
        myHabbits(me).remove(id);
        return "ok";
    }

    /** lastSign, continueDays (run of days ending at the last sign, if that is today or yesterday), totalDays. */
    private JsonObject counters(List<String> days) {
        JsonObject o = new JsonObject();
        List<String> sorted = new ArrayList<>(days);
        sorted.sort(null);
        String last = sorted.isEmpty() ? null : sorted.get(sorted.size() - 1);
        int run = 0;
        if (last != null) {
            Calendar c = Calendar.getInstance();
            String today = day(c.getTime());
            c.add(Calendar.DAY_OF_MONTH, -1);
            if (last.equals(today) || last.equals(day(c.getTime()))) {
                c.setTime(parseDay(last));
                while (sorted.contains(day(c.getTime()))) {
                    run++;
                    c.add(Calendar.DAY_OF_MONTH, -1);
                }
            }
        }
        o.addProperty("lastSign", last == null ? null : last + " 00:00:00");
        o.addProperty("continueDays", run);
        o.addProperty("totalDays", sorted.size());
        return o;
    }

    private Object habbitList(Req r) {
        long me = auth(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, List<String>> e : myHabbits(me).entrySet()) {
            JsonObject o = habbit(e.getKey());
            for (Map.Entry<String, JsonElement> c : counters(e.getValue()).entrySet()) o.add(c.getKey(), c.getValue());
            out.add(o);
        }
        return out;
    }

    private Object habbitDetails(Req r) {
        long me = auth(r);
        long id = r.id("habbitId");
        List<String> days = mySigns(me, id);
        JsonObject o = habbit(id);
        for (Map.Entry<String, JsonElement> c : counters(days).entrySet()) o.add(c.getKey(), c.getValue());
        JsonArray signDays = new JsonArray();
        for (String d : days) signDays.add(d + " 00:00:00");
        o.add("signDays", signDays);
        return o;
    }

    /** Signs the habit on the given day (default today); a day can be signed once and not in the future. */
    private Object signHabbit(Req r) {
        long me = auth(r);
        List<String> days = mySigns(me, r.id("habbitId"));
        String date = r.p("date") == null || r.p("date").isEmpty() ? day(new Date()) : r.p("date").substring(0, 10);
        if (date.compareTo(day(new Date())) > 0) throw new Fail(52, "cannot sign a future day");
        if (days.contains(date)) throw new Fail(53, "already signed");
        days.add(date);
        return counters(days);
    }

    private List<JsonObject> rankOf(long id) {
        List<JsonObject> rank = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, List<String>>> e : habbitSigns.entrySet()) {
            List<String> days = e.getValue().get(id);
            JsonObject u = users.get(e.getKey());
            if (days == null || u == null) continue;
            JsonObject o = counters(days);
            o.addProperty("userId", e.getKey());
            o.add("nickname", u.get("nickname"));
            o.add("avator", u.get("avatar"));
            rank.add(o);
        }
        rank.sort((a, b) -> b.get("totalDays").getAsInt() - a.get("totalDays").getAsInt());
        return rank;
    }

    private Object habbitSignCount(Req r) {
        auth(r);
        long id = r.id("habbitId");
        List<JsonObject> rank = rankOf(id);
        int count = 0;
        String today = day(new Date());
        for (Map<Long, List<String>> m : habbitSigns.values()) {
            if (m.containsKey(id) && m.get(id).contains(today)) count++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("signCount", count);
        o.add("ranks", GSON.toJsonTree(rank.subList(0, Math.min(4, rank.size()))));
        return o;
    }

    private Object habbitRank(Req r) {
        auth(r);
        return rankOf(r.id("habbitId"));
    }

    // ------------------------------------------------------------------ feedback

    private Object addFeedback(Req r) {
        long me = auth(r);
        JsonObject body = r.json().getAsJsonObject();
        if (!body.has("content") || body.get("content").getAsString().trim().isEmpty()) throw new Fail(2, "missing content");
        body.addProperty("id", nextId++);
        body.addProperty("userId", me);
        body.addProperty("status", 1);
        body.addProperty("createdAt", new SimpleDateFormat(DATE).format(new Date()));
        body.add("replyList", new JsonArray());
        feedbacks.add(body);
        return body;
    }

    private Object feedbackList(Req r) {
        long me = auth(r);
        JsonArray out = new JsonArray();
        for (int i = feedbacks.size() - 1; i >= 0; i--) {
            if (feedbacks.get(i).get("userId").getAsLong() == me) out.add(feedbacks.get(i));
        }
        return out;
    }

    // ------------------------------------------------------------------ device, OTA, product, watch faces

    private Object bindDevice(Req r) {
        long me = auth(r);
        devices.put(me, need(r, "mac"));
        return "ok";
    }

    private Object deviceInfo(Req r) {
        auth(r);
        JsonObject info = r.json().getAsJsonObject();
        String mac = info.has("mac") ? info.get("mac").getAsString() : devices.get(tokens.get(r.token));
        if (mac == null) throw new Fail(2, "missing mac");
        deviceInfos.put(mac, info);
        return "ok";
    }

    /** "1" when the user's bound watch is bound to no other account, else "0"; no bound watch is an error. */
    private Object matchStatus(Req r) {
        long me = auth(r);
        String mac = devices.get(me);
        if (mac == null) throw new Fail(60, "no device bound");
        for (Map.Entry<Long, String> e : devices.entrySet()) {
            if (e.getKey() != me && e.getValue().equalsIgnoreCase(mac)) return "0";
        }
        return "1";
    }

    private Object wxQrcode(Req r) {
        auth(r);
        String mac = need(r, "mac").toUpperCase();
        String ticket = wxTickets.computeIfAbsent(mac, k -> r.base + "/wx/device?ticket=" + newToken());
        JsonObject o = new JsonObject();
        o.addProperty("qrticket", ticket);
        o.addProperty("deviceid", "fitpro_" + mac);
        return o;
    }

    /** The watch's WeChat-sport link (GET, as the watch reset sends it): dtype=unbind drops the watch's ticket. */
    private Object wxSportDevice(Req r) {
        if ("unbind".equals(r.p("dtype"))) wxTickets.remove(need(r, "addr").toUpperCase());
        return "ok";
    }

    /** A signed location-data request: kept once per seqNo; answers the nearest weather posted. */
    private Object leShare(Req r) {
        for (String name : new String[]{"reqTime", "unionId", "seqNo", "signType", "longitude", "latitude"}) need(r, name);
        if (!leShareRequests.add(r.p("unionId") + "/" + r.p("seqNo"))) throw new Fail(120, "seqNo already used");
        r.params.put("lat", r.p("latitude"));
        r.params.put("lon", r.p("longitude"));
        return weather(r, "now");
    }

    /** The newest release posted for the watch's platform unless the watch has it (must: even then); none: data null. */
    private Object otaInfo(Req r) {
        String platform = r.p("platform"), version = r.p("version");
        boolean must = "true".equals(r.p("must"));
        for (int i = otaReleases.size() - 1; i >= 0; i--) {
            JsonObject release = otaReleases.get(i);
            if (platform != null && release.has("platform") && !release.get("platform").getAsString().equals(platform)) continue;
            if (!must && version != null && release.get("display_name").getAsString().equals(version)) return null;
            JsonObject o = release.deepCopy();
            o.addProperty("app_down_url", r.base + "/files/" + release.get("file").getAsString());
            return o;
        }
        return null;
    }

    /** The product posted under the watch's productInfo (and productType, where given); no productInfo: the default one. */
    private Object productInfo(Req r) {
        JsonObject model = r.json().getAsJsonObject();
        String info = str(model, "productInfo"), type = str(model, "productType");
        for (JsonObject p : products) {
            if (info.isEmpty() && "true".equals(str(p, "default"))) return withUrls(r, p);
            if (!str(p, "productInfo").equals(info)) continue;
            if (!str(p, "productType").isEmpty() && !str(p, "productType").equals(type)) continue;
            return withUrls(r, p);
        }
        throw new Fail(70, "product not found");
    }

    private Object watchThemeList(Req r) {
        Map<String, JsonArray> series = new LinkedHashMap<>();
        for (JsonObject t : watchThemes) {
            JsonObject item = new JsonObject();
            item.add("id", t.get("id"));
            item.add("name", t.get("name"));
            item.add("materialList", withUrls(r, t).get("materialList"));
            series.computeIfAbsent(str(t, "series"), k -> new JsonArray()).add(item);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : series.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getKey());
            o.add("list", e.getValue());
            out.add(o);
        }
        return out;
    }

    /** A face's details (with its file addresses); a paid one only for a user holding its order. */
    private Object watchThemeDetails(Req r) {
        long id = r.id("id");
        for (JsonObject t : watchThemes) {
            if (t.get("id").getAsLong() != id) continue;
            if (!paidBy(r.token == null ? null : tokens.get(r.token), t)) throw new Fail(81, "watch face not paid");
            return withUrls(r, t);
        }
        throw new Fail(80, "watch face not found");
    }

    /** Whether the face is free (no androidProductId) or the user holds an order for its product. */
    private boolean paidBy(Long user, JsonObject face) {
        String product = str(face, "androidProductId");
        if (product.isEmpty()) return true;
        for (JsonObject o : orders) {
            if (user != null && o.get("userId").getAsLong() == user && product.equals(str(o, "productId"))) return true;
        }
        return false;
    }

    /**
     * The H5 watch-face store: each face installs through the page bridge (downloadDial); one with an
     * androidProductId is bought first (pay; payType 0 one-time, 1 subscription): Install is offered for
     * it only to the user (header or parameter token) holding its order.
     */
    private synchronized byte[] h5Page(Req r) {
        String token = r.token != null ? r.token : r.p("token");
        Long me = token == null ? null : tokens.get(token);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Watch faces</title></head><body>"
                + "<button onclick=\"android.backhome()\">Back</button><p id=\"state\"></p><ul>");
        for (JsonObject t : watchThemes) {
            String id = esc(str(t, "id")), product = esc(str(t, "androidProductId"));
            html.append("<li>").append(esc(str(t, "series"))).append(" / ").append(esc(str(t, "name")));
            if (paidBy(me, t)) {
                html.append(" <button onclick=\"android.downloadDial('").append(id).append("')\">Install</button>");
            } else {
                html.append(" <button onclick=\"android.pay('H5").append(id).append("-' + Date.now(), 'android', '")
                        .append(str(t, "payType").isEmpty() ? "0" : esc(str(t, "payType"))).append("', '").append(product)
                        .append("', '')\">Buy</button>");
            }
            html.append("</li>");
        }
        html.append("</ul><script>function cancelPay(){state.textContent='Payment cancelled'}"
                + "function errorPay(){state.textContent='Payment failed'}</script></body></html>");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    /** A paid-dial purchase to confirm (orderId, productId, purchaseToken, purchaseState, type); only a paid one is recorded. */
    private Object orderOpt(Req r) {
        long me = auth(r);
        if (!"1".equals(need(r, "purchaseState"))) throw new Fail(100, "purchase not paid");
        JsonObject order = new JsonObject();
        order.addProperty("userId", me);
        for (String k : new String[]{"orderId", "productId", "purchaseToken", "type"}) order.addProperty(k, r.p(k));
        String token = need(r, "purchaseToken");
        orders.removeIf(o -> o.get("purchaseToken").getAsString().equals(token));
        orders.add(order);
        return "ok";
    }

    /** A 16-bit (RGB565) BMP to an 8-bit one with the 3-3-2 palette; bmp=false gives the bare 8-bit pixel rows. */
    private Object bmp16to8(Req r) {
        byte[] in = r.parts.containsKey("file") ? r.parts.get("file") : r.body;
        if (in.length < 54 || in[0] != 'B' || in[1] != 'M' || le(in, 28, 2) != 16) throw new Fail(90, "not a 16-bit BMP");
        int offset = le(in, 10, 4), w = le(in, 18, 4), h = Math.abs(le(in, 22, 4));
        int inRow = (w * 2 + 3) & ~3, outRow = (w + 3) & ~3;
        byte[] pixels = new byte[outRow * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = le(in, offset + y * inRow + x * 2, 2);
                int red = (v >> 11) & 0x1f, green = (v >> 5) & 0x3f, blue = v & 0x1f;
                pixels[y * outRow + x] = (byte) (((red >> 2) << 5) | ((green >> 3) << 2) | (blue >> 3));
            }
        }
        if ("false".equals(r.p("bmp"))) return pixels;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int dataOffset = 54 + 256 * 4;
        writeLe(out, 'B' | ('M' << 8), 2);
        writeLe(out, dataOffset + pixels.length, 4);
        writeLe(out, 0, 4);
        writeLe(out, dataOffset, 4);
        writeLe(out, 40, 4);
        writeLe(out, w, 4);
        writeLe(out, le(in, 22, 4), 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        writeLe(out, 0, 4);
        writeLe(out, pixels.length, 4);
        writeLe(out, 2835, 4);
        writeLe(out, 2835, 4);
        writeLe(out, 256, 4);
        writeLe(out, 0, 4);
        for (int i = 0; i < 256; i++) {
            out.write(((i & 3) * 255) / 3);
            out.write((((i >> 2) & 7) * 255) / 7);
            out.write(((i >> 5) * 255) / 7);
            out.write(0);
        }
        out.write(pixels, 0, pixels.length);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ weather

    /** The posted weather record nearest to lat/lon (any one without a position): now, forecast or all of it. */
    private Object weather(Req r, String part) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        double lat = r.p("lat") == null ? 0 : Double.parseDouble(r.p("lat"));
        double lon = r.p("lon") == null ? 0 : Double.parseDouble(r.p("lon"));
        for (JsonObject w : weathers) {
            double d = w.has("lat") ? Math.hypot(w.get("lat").getAsDouble() - lat, w.get("lon").getAsDouble() - lon) : Double.MAX_VALUE / 2;
            if (d < bestDistance) {
                bestDistance = d;
                best = w;
            }
        }
        if (best == null) throw new Fail(100, "no weather for this place");
        switch (part) {
            case "now": return best.get("now");
            case "forecast": return best.get("forecast");
            default: return best;
        }
    }

    // ------------------------------------------------------------------ friends and voice messages

    private JsonObject user(long id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Fail(30, "user not found");
        return u;
    }

    private Object friendList(Req r) {
        long me = auth(r);
        JsonArray out = new JsonArray();
        for (long f : friends.getOrDefault(me, new LinkedHashSet<>())) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", me);
            o.addProperty("friendUserId", f);
            o.add("friendNickname", user(f).get("nickname"));
            o.add("friendAvatar", user(f).get("avatar"));
            out.add(o);
        }
        return out;
    }

    private Object friendRequestList(Req r) {
        long me = auth(r);
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, Integer> e : friendRequests.getOrDefault(me, new LinkedHashMap<>()).entrySet()) {
            out.add(friendRequest(e.getKey(), e.getValue()));
        }
        return out;
    }

    private JsonObject friendRequest(long asker, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", asker);
        o.add("nickname", user(asker).get("nickname"));
        o.add("avatar", user(asker).get("avatar"));
        o.addProperty("status", status);
        return o;
    }

    private Object friendSteps(Req r) {
        long me = auth(r);
        JsonArray out = new JsonArray();
        for (long f : friends.getOrDefault(me, new LinkedHashSet<>())) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", f);
            o.addProperty("step", todaySteps(f));
            out.add(o);
        }
        return out;
    }

    private Object requestFriend(Req r) {
        long me = auth(r);
        long friend = r.id("friendId");
        user(friend);
        if (friend == me) throw new Fail(110, "cannot add yourself");
        if (friends.getOrDefault(me, new LinkedHashSet<>()).contains(friend)) throw new Fail(111, "already friends");
        friendRequests.computeIfAbsent(friend, k -> new LinkedHashMap<>()).put(me, 0);
        return "ok";
    }

    private Object answerFriend(Req r, int status) {
        long me = auth(r);
        long asker = r.id("userId");
        Map<Long, Integer> mine = friendRequests.getOrDefault(me, new LinkedHashMap<>());
        if (!mine.containsKey(asker)) throw new Fail(112, "no such request");
        mine.put(asker, status);
        if (status == 1) {
            friends.computeIfAbsent(me, k -> new LinkedHashSet<>()).add(asker);
            friends.computeIfAbsent(asker, k -> new LinkedHashSet<>()).add(me);
        }
        return friendRequest(asker, status);
    }

    private Object deleteFriend(Req r) {
        long me = auth(r);
        long friend = r.id("friendUserId");
        if (!friends.getOrDefault(me, new LinkedHashSet<>()).remove(friend)) throw new Fail(113, "not a friend");
        friends.getOrDefault(friend, new LinkedHashSet<>()).remove(me);
        return "ok";
    }

    /** A voice message to a friend; GET lists the messages sent to the user. */
    private Object sendMsg(Req r) {
        long me = auth(r);
        if (r.method.equals("GET")) {
            JsonArray out = new JsonArray();
            for (JsonObject m : voiceMessages) if (m.get("toUserId").getAsLong() == me) out.add(m);
            return out;
        }
        JsonObject msg = r.json().getAsJsonObject();
        long to = msg.get("targetUserId").getAsLong();
        if (!friends.getOrDefault(me, new LinkedHashSet<>()).contains(to)) throw new Fail(113, "not a friend");
        msg.addProperty("fromUserId", me);
        msg.addProperty("toUserId", to);
        msg.addProperty("sentAt", new SimpleDateFormat(DATE).format(new Date()));
        voiceMessages.add(msg);
        return "ok";
    }

    // ------------------------------------------------------------------ catalogue

    /**
     * Catalogue entries, posted as multipart (field "json" with the entry, optional "file" stored under the
     * entry's "file" key) or as a JSON body. ota: {display_name, force, platform?, file}; product: {productInfo,
     * productType?, customerCode, downUrl (key), androidRes{url (key), name}}; watchTheme: {id, series, name,
     * materialList[{name, url (key)}], binUrl (key), fontUrl (key, custom faces), thumbUrl (key), fontPosition, replacePicPos}; weather: {lat, lon, now, forecast}.
     */
    private Object admin(Req r, String kind) throws IOException {
        JsonObject entry = JsonParser.parseString(r.params.containsKey("json") ? r.p("json")
                : new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (r.parts.containsKey("file")) store(str(entry, "file"), r.parts.get("file"));
        switch (kind) {
            case "ota": otaReleases.add(entry); break;
            case "product": products.add(entry); break;
            case "watchTheme": watchThemes.removeIf(t -> t.get("id").equals(entry.get("id"))); watchThemes.add(entry); break;
            default: weathers.add(entry);
        }
        return "ok";
    }

    /** Copies an entry with its stored file keys turned into URLs on this server. */
    private JsonObject withUrls(Req r, JsonObject entry) {
        JsonObject o = entry.deepCopy();
        urls(r, o);
        return o;
    }

    private void urls(Req r, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) urls(r, x);
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                JsonElement v = x.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && new File(files, v.getAsString()).isFile()
                        && !v.getAsString().contains("..")) {
                    x.setValue(new com.google.gson.JsonPrimitive(r.base + "/files/" + v.getAsString()));
                } else {
                    urls(r, v);
                }
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private long auth(Req r) {
        Long id = r.token == null ? null : tokens.get(r.token);
        if (id == null || !users.containsKey(id)) throw new Fail(401, "token无效");
        return id;
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) if (u.get("email").getAsString().equals(email)) return u;
        return null;
    }

    private static String need(Req r, String name) {
        String v = r.p(name);
        if (v == null || v.isEmpty()) throw new Fail(2, "missing " + name);
        return v;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String hash(long id, String password) {
        return sha1((id + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    private static String sha1(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(data)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String day(Date d) {
        return new SimpleDateFormat(DAY).format(d);
    }

    private static void answerDate(JsonObject o) {
        if (!o.has("date") || !o.get("date").getAsString().matches("\\d{14}")) return;
        try {
            o.addProperty("date", new SimpleDateFormat(DATE).format(new SimpleDateFormat("yyyyMMddHHmmss").parse(o.get("date").getAsString())));
        } catch (Exception e) {
            throw new Fail(2, "bad date " + o.get("date"));
        }
    }

    private static Date parseDay(String s) {
        try {
            return new SimpleDateFormat(DAY).parse(s);
        } catch (Exception e) {
            throw new Fail(2, "bad date " + s);
        }
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int n) {
        for (int i = 0; i < n; i++) out.write((v >> (8 * i)) & 0xff);
    }

    private static byte[] ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (data != null) o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("code", code);
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.add("error", e);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());
        r.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery(), r.params);
        try (InputStream in = ex.getRequestBody()) {
            r.body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(r.body, StandardCharsets.UTF_8), r.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        return r;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: parts with a filename go to parts, the others to params. */
    private static void multipart(Req r, String boundary) {
        byte[] b = r.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(b, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headersEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(b, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(b, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) r.parts.put(name, content);
                else r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int s = i + name.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
