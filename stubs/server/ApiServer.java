/* Stand-in for the app's own HTTP API: a small server (JDK HttpServer, Gson) over an in-memory store, answering the
 * endpoints the app calls with the envelope {status, msg, data}. Its own content comes from data.json beside it. */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every exchange is handled one at a time under the server's lock: read() turns the URI query, a
 * form or multipart body and the AUTH-TOKEN and APP-VERSION headers into a Request, then paths
 * under files/ are served as PNG bytes from the in-memory map (404 if absent), and all other paths
 * go through route(), whose result, or the status and message of a thrown Reply, is wrapped in the
 * envelope and sent with HTTP 200. route() answers the sign-up, login, config and lookup endpoints
 * without a token. Every later endpoint needs a token that session() issued and has not since
 * replaced, and a replaced token answers KICKED. Beyond the logout, identity and profile
 * endpoints, a user must have given identity and then profile before the Areas are asked in order,
 * and the first answer other than NOT_MINE is returned.
 */
public class ApiServer implements HttpHandler {

    /** A second login elsewhere; an account whose identity is not yet given; an account whose profile is not yet given. */
    static final int KICKED = -1007, NO_IDENTITY = -1100, NO_PROFILE = -1101;

    final Gson gson = new Gson();
    final JsonObject data;
    final HttpServer http;
    final SecureRandom random = new SecureRandom();
    final Map<String, User> usersByPhone = new LinkedHashMap<String, User>();
    final Map<String, User> usersByToken = new HashMap<String, User>();
    /** Tokens replaced by a later login: a request with one of them was logged out elsewhere. */
    final Map<String, User> replacedTokens = new HashMap<String, User>();
    final Map<String, String> smsCodes = new HashMap<String, String>();
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    int nextUserId = 1000;

    /** An area of the API beyond the account: answers its own endpoints for a signed-in user, or NOT_MINE. */
    interface Area {
        JsonElement route(Request r, User user);
    }

    static final JsonElement NOT_MINE = new JsonPrimitive("not mine");
    final Activities activities = new Activities(this);
    final Posts posts = new Posts(this);
    final Friends friends = new Friends(this);
    public final Chats chats = new Chats(this);
    final Uploads uploads = new Uploads(this);

    static class User {
        String id, phone, password, token, ryToken;
        boolean identityGiven, profileGiven;
        JsonObject profile = new JsonObject();
        /** Ids of this user's friends, and of the users whose posts this user has shielded. */
        final Set<String> friends = new LinkedHashSet<String>(), shielded = new HashSet<String>();
    }

    User userById(String id) {
        for (User user : usersByPhone.values())
            if (user.id.equals(id))
                return user;
        return null;
    }

    /** One request: its path below the base, the query, form or multipart fields, and uploaded files. */
    static class Request {
        String method, path;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        /** Every value of a field sent more than once (such as image_subpaths[]), in the order sent. */
        final Map<String, List<String>> lists = new HashMap<String, List<String>>();
        User user;
        String token, appVersion;
        String done = "ok";
    }

    static class Reply extends RuntimeException {
        final int status;

        Reply(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    public ApiServer(String host, int port, File dataFile) throws IOException {
        InputStreamReader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8);
        try {
            data = gson.fromJson(reader, JsonObject.class);
        } finally {
            reader.close();
        }
        files.put("sample.png", Files.readAllBytes(new File(dataFile.getParentFile(), "sample.png").toPath()));
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) with the data file of the project's stubs/server. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer("127.0.0.1", port, new File("stubs/server/data.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stand-in at " + server.baseUrl());
    }

    /** The last SMS code sent to a phone (it is also printed to the log, as a real SMS would reach the phone). */
    public synchronized String sentCode(String phone) {
        return smsCodes.get(phone);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        Request request = read(exchange);
        if (request.path.startsWith("files/")) {
            body = files.get(request.path.substring(6));
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            try {
                JsonElement result = route(request);
                body = envelope(1, request.done, result);
            } catch (Reply reply) {
                body = envelope(reply.status, reply.getMessage(), null);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    byte[] envelope(int status, String msg, JsonElement result) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("msg", msg);
        if (result != null)
            json.add("data", result);
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    JsonElement route(Request r) {
        String p = r.path;
        if (p.equals("sms/register") || p.equals("sms/repwd"))
            return sendCode(r, p.equals("sms/register"));
        if (p.equals("user") && r.method.equals("POST"))
            return register(r);
        if (p.equals("user/repwd"))
            return resetPassword(r);
        if (p.equals("auth/login"))
            return login(r);
        if (p.equals("configs"))
            return withBase(data.getAsJsonObject("configs").deepCopy());
        if (p.equals("school/hot"))
            return schools(null);
        if (p.startsWith("school/"))
            return schools(p.substring(7));
        if (p.startsWith("v1/academy/"))
            return list(data.getAsJsonObject("academies").get(p.substring(11)));
        if (p.startsWith("area/"))
            return list(data.getAsJsonObject("areas").get(p.substring(5)));
        if (p.equals("newversion"))
            return version(r);
        User user = signedIn(r);
        if (p.equals("auth/logout")) {
            usersByToken.remove(user.token);
            user.token = null;
            return null;
        }
        if (p.equals("user/rytoken"))
            return account(user, true);
        if (p.equals("v1/user/auth"))
            return identity(r, user);
        if (p.equals("user/register_info"))
            return user.profile;
        if (p.equals("v1/user/head"))
            return profile(r, user);
        if (!user.identityGiven)
            throw new Reply(NO_IDENTITY, "请先完成身份认证");
        if (!user.profileGiven)
            throw new Reply(NO_PROFILE, "请完善个人资料");
        if (p.equals("activity/config")) {
            JsonObject config = new JsonObject();
            config.add("activity_types", data.get("activity_types"));
            config.add("pay_methods", data.get("pay_methods"));
            return config;
        }
        if (p.equals("chat/user_info"))
            return userInfo(user);
        for (Area area : new Area[] {activities, posts, friends, chats, uploads}) {
            JsonElement result = area.route(r, user);
            if (result != NOT_MINE)
                return result;
        }
        throw new Reply(0, "unknown endpoint: " + p);
    }

    User signedIn(Request r) {
        if (r.token == null || r.token.isEmpty())
            throw new Reply(0, "请先登录");
        if (r.user != null)
            return r.user;
        if (replacedTokens.containsKey(r.token))
            throw new Reply(KICKED, "您的帐号在其他设备上登录");
        throw new Reply(0, "请先登录");
    }

    String required(Request r, String name, String msg) {
        String value = r.params.get(name);
        if (value == null || value.trim().isEmpty())
            throw new Reply(0, msg);
        return value.trim();
    }

    JsonElement sendCode(Request r, boolean forRegister) {
        String phone = required(r, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}"))
            throw new Reply(0, "手机号格式不正确");
        if (forRegister == usersByPhone.containsKey(phone))
            throw new Reply(0, forRegister ? "该手机号已注册" : "该手机号未注册");
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[api] SMS code for " + phone + ": " + code);
        return null;
    }

    void checkCode(Request r, String phone) {
        String code = required(r, "code", "请输入验证码");
        if (!code.equals(smsCodes.get(phone)))
            throw new Reply(0, "验证码错误");
        smsCodes.remove(phone);
    }

    JsonElement register(Request r) {
        String phone = required(r, "phone", "请输入手机号");
        String password = required(r, "password", "请输入密码");
        if (usersByPhone.containsKey(phone))
            throw new Reply(0, "该手机号已注册");
        checkCode(r, phone);
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.phone = phone;
        user.password = password;
        usersByPhone.put(phone, user);
        return session(user);
    }

    JsonElement resetPassword(Request r) {
        String phone = required(r, "phone", "请输入手机号");
        String password = required(r, "password", "请输入密码");
        User user = usersByPhone.get(phone);
        if (user == null)
            throw new Reply(0, "该手机号未注册");
        checkCode(r, phone);
        user.password = password;
        r.done = "密码已重置，请用新密码登录";
        JsonObject result = new JsonObject();
        result.addProperty("id", user.id);
        return result;
    }

    JsonElement login(Request r) {
        String phone = required(r, "mobile", "请输入手机号");
        String password = required(r, "password", "请输入密码");
        User user = usersByPhone.get(phone);
        if (user == null || !user.password.equals(password))
            throw new Reply(0, "手机号或密码错误");
        return session(user);
    }

    /** A new session: the user's earlier token is replaced and now reports a login elsewhere. */
    JsonObject session(User user) {
        if (user.token != null) {
            usersByToken.remove(user.token);
            replacedTokens.put(user.token, user);
        }
        user.token = UUID.randomUUID().toString();
        usersByToken.put(user.token, user);
        return account(user, true);
    }

    /** The account as the app keeps it: id, API token, a new IM token and the school's name. */
    JsonObject account(User user, boolean newImToken) {
        if (newImToken || user.ryToken == null)
            user.ryToken = user.id + ":" + UUID.randomUUID();
        JsonObject result = new JsonObject();
        result.addProperty("id", user.id);
        result.addProperty("token", user.token);
        result.addProperty("ry_token", user.ryToken);
        if (user.profile.has("school"))
            result.addProperty("school_name", user.profile.getAsJsonObject("school").get("name").getAsString());
        return result;
    }

    JsonElement identity(Request r, User user) {
        boolean cards = r.files.containsKey("photo_card_photo") && r.files.containsKey("photo_card_school");
        if (!cards && !r.files.containsKey("photo_one_card"))
            throw new Reply(0, "请上传认证照片");
        for (Map.Entry<String, byte[]> file : r.files.entrySet())
            store(file.getValue());
        user.identityGiven = true;
        return account(user, false);
    }

    JsonElement profile(Request r, User user) {
        if (!user.identityGiven)
            throw new Reply(NO_IDENTITY, "请先完成身份认证");
        JsonObject profile = user.profile;
        if (r.files.containsKey("photo"))
            profile.addProperty("head_img", baseUrl() + "files/" + store(r.files.get("photo")));
        else if (!profile.has("head_img"))
            throw new Reply(0, "请上传头像");
        profile.addProperty("name", required(r, "name", "请输入姓名"));
        profile.add("school", named(data.getAsJsonArray("schools"), required(r, "school_id", "请选择学校")));
        profile.add("academy", named(list(data.getAsJsonObject("academies").get(r.params.get("school_id"))),
                required(r, "academy_id", "请选择院系")));
        profile.add("degree_level", idName(required(r, "degree_level", "请选择学历"),
                data.getAsJsonObject("degrees")));
        profile.addProperty("enrol_time", required(r, "enrol_time", "请选择入学年份"));
        String sex = required(r, "sex", "请选择性别");
        profile.add("sex", idName(sex, "1".equals(sex) ? "男" : "女"));
        profile.add("province", named(list(data.getAsJsonObject("areas").get("0")), required(r, "province_id", "请选择家乡")));
        profile.add("city", named(list(data.getAsJsonObject("areas").get(r.params.get("province_id"))),
                required(r, "city_id", "请选择家乡")));
        profile.add("district", named(list(data.getAsJsonObject("areas").get(r.params.get("city_id"))),
                required(r, "district_id", "请选择家乡")));
        profile.addProperty("birthday", required(r, "birthday", "请选择生日"));
        user.profileGiven = true;
        return account(user, false);
    }

    JsonObject userInfo(User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("showname", user.profile.has("name") ? user.profile.get("name").getAsString() : user.phone);
        info.add("head_img", user.profile.get("head_img"));
        if (user.profileGiven) {
            info.add("sex", user.profile.getAsJsonObject("sex").get("id"));
            info.add("major", user.profile.getAsJsonObject("academy").get("name"));
            info.add("enrol_time", user.profile.get("enrol_time"));
            info.addProperty("age", java.time.Year.now().getValue()
                    - Integer.parseInt(user.profile.get("birthday").getAsString().substring(0, 4)));
        }
        return info;
    }

    /** A newer version is offered when the data file names another version than the APP-VERSION header, with a URL. */
    JsonElement version(Request r) {
        JsonObject latest = data.getAsJsonObject("version");
        boolean newer = !("Android" + latest.get("version").getAsString()).equals(r.appVersion)
                && !latest.get("url").getAsString().isEmpty();
        JsonObject result = new JsonObject();
        result.addProperty("hasnew", newer ? 1 : 0);
        result.add("version", latest.get("version"));
        result.add("force_update", latest.get("force_update"));
        result.add("url", latest.get("url"));
        return result;
    }

    String store(byte[] content) {
        String name = UUID.randomUUID() + ".png";
        files.put(name, content);
        return name;
    }

    JsonArray schools(String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement school : data.getAsJsonArray("schools")) {
            JsonObject s = school.getAsJsonObject();
            if (keyword == null ? s.get("hot").getAsBoolean() : s.get("name").getAsString().contains(keyword))
                found.add(idName(s.get("id").getAsString(), s.get("name").getAsString()));
        }
        return found;
    }

    JsonArray list(JsonElement items) {
        if (items == null)
            throw new Reply(0, "没有数据");
        return items.getAsJsonArray();
    }

    JsonObject named(JsonArray items, String id) {
        for (JsonElement item : items)
            if (item.getAsJsonObject().get("id").getAsString().equals(id))
                return idName(id, item.getAsJsonObject().get("name").getAsString());
        throw new Reply(0, "无效的选项: " + id);
    }

    JsonObject idName(String id, JsonObject names) {
        if (!names.has(id))
            throw new Reply(0, "无效的选项: " + id);
        return idName(id, names.get(id).getAsString());
    }

    JsonObject idName(String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        return item;
    }

    /** The data file names its images below the server; the app gets them as full URLs. */
    JsonObject withBase(JsonObject configs) {
        JsonObject photos = configs.getAsJsonObject("auth_photo");
        for (String key : photos.keySet())
            photos.addProperty(key, baseUrl() + photos.get(key).getAsString());
        return configs;
    }

    Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        r.path = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8");
        parseQuery(exchange.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data"))
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), r);
        else
            parseQuery(new String(body, StandardCharsets.UTF_8), r);
        r.token = exchange.getRequestHeaders().getFirst("AUTH-TOKEN");
        r.user = r.token == null ? null : usersByToken.get(r.token);
        r.appVersion = exchange.getRequestHeaders().getFirst("APP-VERSION");
        return r;
    }

    static void parseQuery(String query, Request into) throws IOException {
        if (query == null || query.isEmpty())
            return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                put(into, URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static void parseMultipart(byte[] body, String boundary, Request r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0)
                continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=\""))
                r.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            else
                put(r, name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static void put(Request r, String name, String value) {
        r.params.put(name, value);
        if (!r.lists.containsKey(name))
            r.lists.put(name, new ArrayList<String>());
        r.lists.get(name).add(value);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
