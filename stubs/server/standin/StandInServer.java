// Stand-in for the app's servers, which can't be had here: the app server (appserver.example:8080,
// various.example:8080), its file host and the parameter service (paramservice.example:80), as one
// small HTTP server on this machine that answers from the data files in stubs/data. stubs/hosts
// points those names at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    private static final File DATA = new File("stubs/data");

    /** Starts the server once a JVM, on the app's two ports. */
    public static synchronized void start() throws IOException {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        for (int port : new int[] {8080, 80}) {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StandInServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("standin.started", "true");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/files/")) {
                File file = new File(DATA, path.substring(1));
                if (file.isFile()) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            } else if (path.equals("/phone/servlet/getvariousbyname")) {
                sendJson(exchange, find(query.get("name")));
            } else if (path.equals("/phone/servlet/getvariouses")) {
                sendJson(exchange, page(query.get("name"), Integer.parseInt(query.get("page_no")),
                        Integer.parseInt(query.get("page_size"))));
            } else if (path.equals("/VARIOUS/servlet/getvariousbytime")) {
                sendJson(exchange, releasedAfter(Long.parseLong(query.get("last_check_time"))));
            } else if (path.equals("/getparavalue.php")) {
                Properties params = new Properties();
                try (FileInputStream in = new FileInputStream(new File(DATA, "params.properties"))) {
                    params.load(in);
                }
                String value = params.getProperty(query.get("packagename") + "." + query.get("paraname"), "");
                send(exchange, 200, "text/plain", value.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/phone/result/")) {
                String page = orderResult(find(path.substring("/phone/result/".length())), query.get("anwsers"));
                send(exchange, page == null ? 404 : 200, "text/html; charset=UTF-8",
                        page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONArray tests() throws IOException, JSONException {
        return new JSONArray(new String(Files.readAllBytes(new File(DATA, "variouses.json").toPath()),
                StandardCharsets.UTF_8));
    }

    private static JSONObject find(String name) throws IOException, JSONException {
        JSONArray tests = tests();
        for (int i = 0; i < tests.length(); i++) {
            if (tests.getJSONObject(i).getString("name").equals(name)) {
                return tests.getJSONObject(i);
            }
        }
        return null;
    }

    /** Page pageNo (from 1) of pageSize tests, leaving out the one named. */
    private static JSONArray page(String name, int pageNo, int pageSize) throws IOException, JSONException {
        JSONArray tests = tests();
        JSONArray others = new JSONArray();
        for (int i = 0; i < tests.length(); i++) {
            if (!tests.getJSONObject(i).getString("name").equals(name)) {
                others.put(tests.getJSONObject(i));
            }
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(others.length(), pageNo * pageSize); i++) {
            page.put(others.get(i));
        }
        return page;
    }

    /** The earliest test released after time, or null. */
    private static JSONObject releasedAfter(long time) throws IOException, JSONException {
        JSONArray tests = tests();
        JSONObject earliest = null;
        for (int i = 0; i < tests.length(); i++) {
            long released = tests.getJSONObject(i).getLong("releaseTime");
            if (released > time && (earliest == null || released < earliest.getLong("releaseTime"))) {
                earliest = tests.getJSONObject(i);
            }
        }
        return earliest;
    }

    /** An ORDER test's result page: the answers' values add up to a score, whose band is shown. */
    private static String orderResult(JSONObject test, String answers) throws JSONException {
        if (test == null || answers == null) {
            return null;
        }
        int score = 0;
        for (String answer : answers.split(",")) {
            score += Integer.parseInt(answer);
        }
        JSONArray bands = test.getJSONArray("scores");
        String text = null;
        for (int i = 0; i < bands.length(); i++) {
            if (score >= bands.getJSONObject(i).getInt("min")) {
                text = bands.getJSONObject(i).getString("text");
            }
        }
        return "<html><body><h1>" + test.getString("title") + "</h1><p>" + score + "</p><p>" + text
                + "</p></body></html>";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** A test as JSON, or an empty body (which no client parses) when there is none. */
    private static void sendJson(HttpExchange exchange, Object json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=UTF-8", body);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
