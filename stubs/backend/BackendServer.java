package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A plain stand-in for the app's back end (the /app/... endpoints). It serves on 127.0.0.1 with the
 * accounts, adverts and versions of data.json beside it, and computes each answer from the posted
 * form fields and the session cookie, in the shape the beans parse.
 */
public class BackendServer {

    private final Gson gson = new Gson();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final JsonObject data;
    private final HttpServer server;

    // Port 0 takes a free port; getPort() tells which.
    public BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("data.json"),
                StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .readLine();
        for (String pair : body == null ? new String[0] : body.split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), URLDecoder.decode(field[1], "UTF-8"));
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        JsonObject user = cookie == null ? null : sessions.get(cookie.replaceAll(".*session=([^;]*).*", "$1"));
        JsonElement answer;
        String path = exchange.getRequestURI().getPath();
        switch (path) {
            case "/app/login":
            case "/app/binding":
                // With fields, the account they name starts a new session; without, the cookie's.
                if (!form.isEmpty()) {
                    user = find(form, "cid", "username", "password");
                    if (user != null) {
                        String session = UUID.randomUUID().toString();
                        sessions.put(session, user);
                        exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                    }
                }
                JsonObject userInfo = new JsonObject();
                if (user != null) {
                    userInfo.add("company_info", user.get("company_info"));
                    userInfo.add("user_info", user.get("user_info"));
                }
                answer = base(user == null ? null : userInfo, "wrong company, username or password");
                break;
            case "/app/checkUsername":
                answer = base(new JsonPrimitive(find(form, "username") != null), null);
                break;
            case "/app/reSetPass":
                answer = base(new JsonPrimitive(find(form, "cid", "username") != null), null);
                break;
            case "/app/getOrderList":
                answer = base(user == null ? null : user.get("orders"), "not logged in");
                break;
            case "/app/getAdvertiseList":
                JsonObject adverts = new JsonObject();
                adverts.add("adverts", data.get("adverts"));
                answer = adverts;
                break;
            case "/app/getVersion":
                answer = data.getAsJsonObject("versions").get(String.valueOf(form.get("type")));
                break;
            default:
                answer = null;
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    // The first account whose fields named by keys equal the form's.
    private JsonObject find(Map<String, String> form, String... keys) {
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            boolean match = true;
            for (String key : keys) {
                match &= account.getAsJsonObject().get(key).getAsString().equals(form.get(key));
            }
            if (match) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    // A BaseBean answer: code 0 with the data, or code 1 with the failure message when data is null.
    private static JsonObject base(JsonElement data, String failure) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data == null ? 1 : 0);
        answer.addProperty("msg", data == null ? failure : "ok");
        answer.add("data", data);
        return answer;
    }
}
