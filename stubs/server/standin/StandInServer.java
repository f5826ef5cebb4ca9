// Stand-in for the campus-card server and the module's servers (not to be had here): one small JDK
// HTTP server on a localhost port. Its state lives in memory, seeded from data.json beside this file,
// and every answer is computed from the request and that state.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class StandInServer {

    /** Form fields of one request, keys lower-cased (the app lower-cases them and the real server ignores case). */
    public static class Req {
        public final String path;
        public final Map<String, String> form;

        Req(String path, Map<String, String> form) {
            this.path = path;
            this.form = form;
        }

        public String get(String key) {
            String v = form.get(key.toLowerCase());
            return v == null ? "" : v;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    /** Tables of rows, as read from data.json and changed by requests. */
    public final Map<String, List<Map<String, Object>>> state;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    /** Every path asked for, in order (lower-cased), for checks. */
    public final List<String> calls = new ArrayList<>();
    /** The plain placeholder image (pic.png beside data.json) answered for every picture path. */
    private final byte[] picture;

    public StandInServer(int port) throws IOException {
        this(port, new File(findDataFile()));
    }

    public StandInServer(int port, File data) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            state = GSON.fromJson(in, new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() {}.getType());
        }
        picture = Files.readAllBytes(new File(data.getAbsoluteFile().getParentFile(), "pic.png").toPath());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        registerStart();
        AccountRoutes.register(this);
        CardRoutes.register(this);
        ModuleRoutes.register(this);
        PayRoutes.register(this);
        CampusRoutes.register(this);
        SocialRoutes.register(this);
        VideoRoutes.register(this);
    }

    private static String findDataFile() {
        File f = new File("stubs/server/data.json");
        return f.exists() ? f.getPath() : "../stubs/server/data.json";
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app is pointed at (its serviceIP setting). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void route(String path, Function<Req, Object> handler) {
        routes.put(path.toLowerCase(), handler);
    }

    public List<Map<String, Object>> table(String name) {
        return state.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().toLowerCase();
        Map<String, String> form = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), form);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
        synchronized (this) {
            calls.add(path);
        }
        Function<Req, Object> h = routes.get(path.startsWith("/pic/") ? "/pic/" : path);
        int status = 200;
        String body = "";
        byte[] raw = null;
        if (h == null) {
            status = 404;
        } else {
            Object answer;
            synchronized (this) {
                answer = h.apply(new Req(path, form));
            }
            raw = answer instanceof byte[] ? (byte[]) answer : null;
            body = answer instanceof String ? (String) answer : GSON.toJson(answer);
            if (answer instanceof Map && ((Map<?, ?>) answer).containsKey("responsecode")) {
                // the module's servers give pictures by full address (the campus-card app puts its base URL before them)
                body = body.replace("\"/pic/", "\"" + url() + "/pic/");
            }
        }
        byte[] bytes = ex.getRequestMethod().equalsIgnoreCase("HEAD") ? new byte[0] : raw != null ? raw : body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : body.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> form) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            form.put(URLDecoder.decode(k, "UTF-8").toLowerCase(), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- sessions: the sign-in answer's msg is the token that later calls send as iPlanetDirectoryPro ----

    private final Map<String, Map<String, Object>> sessions = new HashMap<>();

    /** Starts a session for a row of "users" and returns its token. */
    public String issueToken(Map<String, Object> user) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    /** The signed-in user of a request, or null (answer it with needLogin()). */
    public Map<String, Object> userOf(Req r) {
        return sessions.get(r.get("iplanetdirectorypro"));
    }

    public static Map<String, Object> needLogin() {
        return fail("NeedLogin");
    }

    // ---- envelopes ----

    /** The campus-card server's envelope. */
    public static Map<String, Object> ok(Object obj) {
        return envelope(true, "", obj);
    }

    public static Map<String, Object> fail(String msg) {
        return envelope(false, msg, null);
    }

    public static Map<String, Object> envelope(boolean success, String msg, Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("msg", msg);
        m.put("obj", obj);
        return m;
    }

    /** The module servers' envelope. */
    public static Map<String, Object> values(Object values) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("responsecode", "000000");
        m.put("responsemsg", "成功");
        m.put("errormsg", "");
        m.put("result", "success");
        m.put("values", values);
        return m;
    }

    /** Rows of a table whose column equals the value. */
    public List<Map<String, Object>> where(String table, String column, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value.equalsIgnoreCase(String.valueOf(row.get(column)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    // ---- the start: schools, configuration, functions, pictures, upgrade, splash ----

    private void registerStart() {
        Function<Req, Object> schools = r -> ok(where("schools", "IsEnable", "True").isEmpty() ? null : where("schools", "IsEnable", "True"));
        route("/platApi/System/GetSchList", schools);
        route("/Api/System/GetSchList", schools);
        route("/Api/System/GetSchListplus", schools);
        route("/Api/System/GetAppConfigPlus", r -> {
            List<Map<String, Object>> kv = new ArrayList<>();
            for (Map<String, Object> row : table("config")) {
                Map<String, Object> e = new LinkedHashMap<>(row);
                String k = String.valueOf(e.get("K"));
                if (k.equals("ServerMainUrl") || k.equals("ServerSignInUrl") || k.equals("ServerPushUrl")) {
                    e.put("V", k.equals("ServerSignInUrl") ? url() + "/Api/Account/SignIn" : url());
                }
                kv.add(e);
            }
            return ok(kv);
        });
        route("/Api/System/GetAppList", r -> {
            List<Map<String, Object>> rows = where("functions", "School", r.get("schoolcode"));
            return rows.isEmpty() ? ok(where("functions", "School", "*")) : ok(rows);
        });
        route("/Api/system/GetPicByType", r -> ok(where("pictures", "PicType", r.get("type"))));
        route("/Api/System/GetPicture", r -> ok(table("pictures")));
        route("/Api/system/GetLatestUpgrade", r -> ok(table("upgrade").isEmpty() ? null : table("upgrade").get(0)));
        route("/AppServer/indexDodgeInfo/list.do", r -> values(where("splash", "schoolCode", r.get("schoolcode"))));
        route("/stats-service/StatsService/dodge/insert", r -> values(null));
        route("/usercenter/userCenter/getDownloadAddress.do", r -> values(table("upgrade").isEmpty() ? "" : url() + table("upgrade").get(0).get("ServerUrl")));
        // the update package: the stand-in has none to give, so its answer is the upgrade's Size in bytes
        for (Map<String, Object> up : table("upgrade")) {
            route(String.valueOf(up.get("ServerUrl")), r -> new byte[Integer.parseInt(String.valueOf(up.get("Size")))]);
        }
        route("/pic/", r -> picture);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8099).start();
        System.out.println("stand-in server at " + s.url());
    }
}
