/*
 * Stand-in for the app's servers, which can't be had here: the content API
 * (com.caldania.wisdomhill.api.Api), the account API (app.xun.login.api), the contest API
 * (library.bestvee.activity.api), the word API (com.caldania.bishun.api), WeChat's OAuth endpoints
 * (app.xun.share.login.wechat.api), Umeng's update and feedback services and the content files (covers,
 * gifs, mp3s, pages, documents, the app icon).
 * It answers those calls, and only those, from a JSON data file loaded at start, and keeps what the
 * app writes in memory. The app reaches it through the system property wisdomhill.server.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    /** A request: its method, decoded path, query and form fields, uploaded files and session cookie. */
    static class Call {
        String method;
        String path;
        String host;
        String sid;
        String newSid;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, Upload> files = new HashMap<String, Upload>();
        Matcher match;

        String p(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String group(int i) {
            return match.group(i);
        }

        /** The absolute URL of a path on this server, as the client reached it. */
        String absolute(String path) {
            return path.startsWith("/") ? "http://" + host + path : path;
        }
    }

    static class Upload {
        final String fileName;
        final String type;
        final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** An answer: JSON, or a content file. */
    static class Answer {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;

        static Answer json(JsonElement json) {
            Answer answer = new Answer();
            answer.body = json.toString().getBytes(UTF8);
            return answer;
        }

        static Answer file(String type, byte[] body) {
            Answer answer = new Answer();
            answer.type = type;
            answer.body = body;
            return answer;
        }
    }

    interface Handler {
        Answer handle(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<Route>();
    private final Content content;
    private final Accounts accounts;
    private final Contests contests;
    private final ContentFiles files;
    private final Umeng umeng;
    private HttpServer http;

    /** With the data set in stubs/server/resources/server-data.json. */
    public StandInServer() throws IOException {
        this(new String(readBytes(StandInServer.class.getResourceAsStream("/server-data.json")), UTF8));
    }

    public StandInServer(String dataJson) {
        JsonObject data = new JsonParser().parse(dataJson).getAsJsonObject();
        accounts = new Accounts(data);
        content = new Content(data);
        contests = new Contests(data, accounts);
        files = new ContentFiles(data, contests);
        umeng = new Umeng(data);

        // content API
        route("POST", "/api/articlesCDN", c -> json(content.articles(c)));
        route("GET", "/api/loadChosenCDN/([^/]+)/([^/]+)", c -> json(content.chosen(c)));
        route("GET", "/api/loadLatestTime", c -> json(content.unread()));
        route("POST", "/api/categoryCDN/([^/]+)", c -> json(content.stories(c.group(1))));
        route("GET", "/api/getword/([^/]+)", c -> json(content.word(c.group(1))));
        route("GET", "/api/categoriesCDN/([^/]+)", c -> json(content.category(c.group(1))));
        route("GET", "/api/loadlatestCDN", c -> json(content.latest()));
        route("GET", "/api/categoryinfoCDN/([^/]+)", c -> json(content.categoryInfo(c.group(1))));
        route("GET", "/api/visitlog/([^/]+)/([^/]+)", c -> json(content.visitlog(c.group(1), c.group(2))));
        route("GET", "/api/loadslides", c -> json(content.slides(c)));
        route("GET", "/api/loadBlocksCDN/([^/]+)", c -> json(content.blocks(c.group(1))));
        // account API
        route("GET", "/user-logout.json", c -> json(accounts.logout(c)));
        route("GET", "/user-random.json", c -> json(accounts.random(c)));
        route("POST", "/user-login.json", c -> json(accounts.login(c)));
        route("POST", "/user-response.json", c -> json(accounts.response(c)));
        route("POST", "/user-register.json", c -> json(accounts.register(c)));
        route("GET", "/api/getUserInfoByToken", c -> json(accounts.userInfo(c.p("token"))));
        route("POST", "/api/updateMobile", c -> json(accounts.updateMobile(c.p("token"), c.p("mobile"))));
        // WeChat's OAuth
        route("GET", "/sns/oauth2/access_token", c -> json(accounts.wechatToken(c)));
        route("GET", "/sns/userinfo", c -> json(accounts.wechatUser(c)));
        // contest API
        route("GET", "/api/activities", c -> json(contests.list()));
        route("GET", "/api/activity/([^/]+)", c -> json(contests.summary(c.group(1))));
        route("GET", "/api/latestWorks/([^/]+)", c -> json(contests.latest(c)));
        route("GET", "/api/rankingWorks/([^/]+)", c -> json(contests.ranking(c)));
        route("GET", "/api/searchJoin/([^/]+)", c -> json(contests.search(c)));
        route("POST", "/api/love", c -> json(contests.vote(c, true)));
        route("POST", "/api/unlove", c -> json(contests.vote(c, false)));
        route("GET", "/api/userjoin/([^/]+)", c -> json(contests.userJoin(c)));
        route("GET", "/api/myjoin", c -> json(contests.myJoin(c)));
        route("POST", "/api/canceljoin", c -> json(contests.cancel(c)));
        route("POST", "/api/newjoin", c -> json(contests.publish(c)));
        // Umeng's update and feedback
        route("GET", "/api/update", c -> json(umeng.update()));
        route("GET", "/api/feedback", c -> json(umeng.feedback(c)));
        route("POST", "/api/feedback", c -> json(umeng.send(c)));
        // content files
        route("GET", "/.+", files::serve);
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private static Answer json(JsonElement json) {
        return Answer.json(json);
    }

    /** Starts on 127.0.0.1 at the port (0: any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        // The server listens on the loopback address only, so only clients on the same machine can
        // reach it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Call call = parse(exchange);
            answer = dispatch(call);
            if (call.newSid != null) {
                exchange.getResponseHeaders().add("Set-Cookie", "adminsid=" + call.newSid + "; Path=/");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from parsing or handling a call becomes status 500 with this one fixed
            // message, and its stack trace goes to standard error.
            answer = Answer.json(Json.fail("服务器错误"));
            answer.status = 500;
        }
        exchange.getResponseHeaders().set("Content-Type", answer.type);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.body);
        out.close();
    }

    private Answer dispatch(Call call) throws Exception {
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(call.path);
            // Routes are tried in the order they were registered, and a handler that returns null
            // passes the call on. The catch-all "/.+" for content files is registered last, and a
            // path it doesn't know ends in the 404 below.
            if (route.method.equals(call.method) && matcher.matches()) {
                call.match = matcher;
                Answer answer = route.handler.handle(call);
                if (answer != null) {
                    return answer;
                }
            }
        }
        Answer answer = Answer.json(Json.fail("没有这个接口: " + call.method + " " + call.path));
        answer.status = 404;
        return answer;
    }

    private static Call parse(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getPath();
        call.host = exchange.getRequestHeaders().getFirst("Host");
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("adminsid")) {
                    call.sid = pair[1];
                }
            }
        }
        decodeForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readBytes(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, UTF8), call.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), call);
        }
        return call;
    }

    private static void decodeForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String field : form.split("&")) {
            String[] pair = field.split("=", 2);
            into.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
        }
    }

    static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Standalone: java ... stubs.server.StandInServer DATA.json [PORT] (port 8080 by default). */
    public static void main(String[] args) throws IOException {
        StandInServer server = args.length > 0
                ? new StandInServer(new String(Files.readAllBytes(Paths.get(args[0])), UTF8)) : new StandInServer();
        String url = server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Stand-in server at " + url + " (start the app with -Dwisdomhill.server=" + url + ")");
    }

    /** JSON helpers shared by the handlers. */
    static class Json {

        static JsonObject ok() {
            JsonObject json = new JsonObject();
            json.addProperty("result", true);
            return json;
        }

        static JsonObject fail(String message) {
            JsonObject json = new JsonObject();
            json.addProperty("result", false);
            json.addProperty("message", message);
            json.addProperty("msg", message);
            return json;
        }

        static JsonObject fail(int code, String message) {
            JsonObject json = fail(message);
            json.addProperty("code", code);
            return json;
        }

        static JsonObject datas(JsonElement datas) {
            JsonObject json = ok();
            json.add("datas", datas);
            return json;
        }

        static String str(JsonObject object, String name) {
            JsonElement value = object.get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        static List<JsonObject> objects(JsonObject data, String name) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            if (data.has(name)) {
                for (JsonElement element : data.getAsJsonArray(name)) {
                    list.add(element.getAsJsonObject());
                }
            }
            return list;
        }

        static Map<String, JsonObject> byId(List<JsonObject> list, String key) {
            Map<String, JsonObject> map = new LinkedHashMap<String, JsonObject>();
            for (JsonObject object : list) {
                map.put(str(object, key), object);
            }
            return map;
        }

        /** A shallow copy with the given fields left out. */
        static JsonObject copy(JsonObject object, String... without) {
            JsonObject copy = new JsonObject();
            outer:
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                for (String name : without) {
                    if (name.equals(entry.getKey())) {
                        continue outer;
                    }
                }
                copy.add(entry.getKey(), entry.getValue());
            }
            return copy;
        }

        static JsonPrimitive bool(boolean value) {
            return new JsonPrimitive(value);
        }

        /** The page-th (from 1) slice of size items; bad numbers give the first page of 10. */
        static <T> List<T> page(List<T> list, String page, String size) {
            int p = toInt(page, 1);
            int s = toInt(size, 10);
            int from = Math.max(0, (p - 1) * s);
            return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + s));
        }

        static int toInt(String value, int otherwise) {
            try {
                int n = Integer.parseInt(value);
                return n > 0 ? n : otherwise;
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }
    }
}
