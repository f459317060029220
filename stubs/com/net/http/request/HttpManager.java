package com.net.http.request;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.net.http.callback.HttpCallback;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's HTTP library. It posts the params form-encoded, parses the answer with
 * Gson and calls back on the calling thread before request() returns. Cookies are kept from one
 * request to the next, as the app's client keeps its login session. When the system property
 * api.server is set (for example http://127.0.0.1:8080), each request goes to that origin with the
 * URL's path and query.
 */
public class HttpManager {

    private final CookieManager cookieManager = new CookieManager();
    private final Gson gson = new Gson();

    public static HttpManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final HttpManager instance = new HttpManager();
    }

    /**
     * The callers pass false and null for flag and extra; the stand-in gives them no behaviour.
     */
    public <T> void request(String url, Map<String, String> params, boolean flag, Type type, Object extra,
                            HttpCallback<T> callback) {
        T result;
        try {
            String server = System.getProperty("api.server");
            URL target = server == null ? new URL(url) : new URL(server + new URL(url).getFile());
            URI uri = target.toURI();
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, List<String>> header : cookieManager.get(uri,
                    Collections.<String, List<String>>emptyMap()).entrySet()) {
                for (String value : header.getValue()) {
                    connection.addRequestProperty(header.getKey(), value);
                }
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            cookieManager.put(uri, connection.getHeaderFields());
            if (status / 100 != 2) {
                connection.disconnect();
                callback.onError("HTTP " + status + " from " + target);
                return;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                result = gson.fromJson(reader, type);
            }
        } catch (JsonParseException e) {
            callback.onError(e);
            return;
        } catch (IOException | URISyntaxException e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(result);
    }
}
