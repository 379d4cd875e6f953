// Replacement for the app's own server (Globals.strURL), which resolves nowhere here. It serves
// GET app_link/<list>/<app id> from apps.json beside this file, and takes the push tokens posted to
// insert_token, keeping them per app id. It listens on 127.0.0.1 only.
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final HttpServer server;
    private final JsonObject apps;
    private final Map<String, List<String>> tokens = new ConcurrentHashMap<>();

    /** Starts at once; port 0 takes a free one. */
    public AppServer(int port) throws IOException {
        apps = JsonParser.parseReader(new InputStreamReader(
                AppServer.class.getResourceAsStream("apps.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL for Globals.strURL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The tokens received for an app id, oldest first. */
    public List<String> tokens(String appId) {
        List<String> list = tokens.get(appId);
        return list == null ? Collections.<String>emptyList() : list;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        String method = exchange.getRequestMethod();
        JsonObject answer;
        if (method.equals("GET") && path.length == 3 && path[0].equals("app_link")) {
            answer = appList(path[1], path[2]);
        } else if (method.equals("POST") && path.length == 1 && path[0].equals("insert_token")) {
            answer = insertToken(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject appList(String list, String appId) {
        JsonObject answer = new JsonObject();
        JsonObject app = apps.getAsJsonObject(appId);
        JsonArray data = app == null ? null : app.getAsJsonObject("lists").getAsJsonArray(list);
        answer.addProperty("status", data != null);
        if (data != null) {
            answer.add("privacy_link", app.get("privacy_link"));
            answer.add("ac_link", app.get("ac_link"));
            answer.add("data", data);
        }
        return answer;
    }

    private JsonObject insertToken(InputStreamReader body) {
        String appId = null, token = null;
        try {
            JsonObject request = JsonParser.parseReader(body).getAsJsonObject();
            appId = text(request.get("app_id"));
            token = text(request.get("token"));
        } catch (RuntimeException badRequest) {
            // an unreadable request is refused below
        }
        boolean taken = appId != null && apps.has(appId) && token != null && !token.isEmpty();
        if (taken) {
            tokens.computeIfAbsent(appId, id -> Collections.synchronizedList(new ArrayList<String>())).add(token);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", taken);
        return answer;
    }

    private static String text(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
