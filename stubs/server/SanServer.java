// Stand-in for the SAN SDK's servers (config server and ad server; not rebuilt): a plain HTTP server on 127.0.0.1.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the SDK's two requests in the form its code parses:
 * <ul>
 * <li>POST {@link #CONFIG_PATH}: the cloud config given to {@link #setCloudConfig}, with
 * ret_code 10000 unless it carries its own (404 until one is given);</li>
 * <li>POST {@link #ADS_PATH}: {"placements":[{"pos_id","ads":[...]}]} holding, for each asked
 * position (all positions when the body is encrypted), the ads given to {@link #addAd}; a position
 * without ads gets an empty list (no fill). The answer also carries the server time "ts" and the
 * response's hidden-name key ("").</li>
 * <li>POST {@link #CPI_PATH}: a CPI install report, answered {"ret_code":10000}.</li>
 * </ul>
 * A path given to {@link #breakPath} is answered 200 with an empty body. Every request is kept
 * (path and body) for {@link #requests}. Port: a free one, on 127.0.0.1 only.
 */
public class SanServer {
    public static final String CONFIG_PATH = "/san/config";
    public static final String ADS_PATH = "/san/get_ads";
    public static final String CPI_PATH = "/san/cpi_report";

    private final HttpServer http;
    private final Map<String, List<JSONObject>> ads = new LinkedHashMap<>();
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> brokenPaths = Collections.synchronizedList(new ArrayList<>());
    private volatile JSONObject cloudConfig;

    public SanServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The URL of a path of this server, such as {@code url(ADS_PATH)}. */
    public String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + path;
    }

    public void setCloudConfig(JSONObject config) {
        cloudConfig = config;
    }

    public synchronized void addAd(String posId, JSONObject ad) {
        ads.computeIfAbsent(posId, k -> new ArrayList<>()).add(ad);
    }

    public void breakPath(String path) {
        brokenPaths.add(path);
    }

    /** Path and body of each request received, oldest first. */
    public List<String[]> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        requests.add(new String[]{path, body});
        int status = 200;
        String answer;
        try {
            if (brokenPaths.contains(path)) {
                answer = "";
            } else if (CONFIG_PATH.equals(path) && cloudConfig != null) {
                JSONObject reply = new JSONObject(cloudConfig.toString());
                answer = (reply.has("ret_code") ? reply : reply.put("ret_code", 10000)).toString();
            } else if (ADS_PATH.equals(path)) {
                answer = adsAnswer(body);
            } else if (CPI_PATH.equals(path)) {
                answer = new JSONObject().put("ret_code", 10000).toString();
            } else {
                status = 404;
                answer = "";
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String adsAnswer(String body) throws Exception {
        List<String> asked = new ArrayList<>();
        try {
            JSONArray placements = new JSONObject(body).getJSONArray("placements");
            for (int i = 0; i < placements.length(); i++) {
                asked.add(placements.getJSONObject(i).optString("pos_id"));
            }
        } catch (Exception encrypted) {
            asked.addAll(ads.keySet());
        }
        JSONArray placements = new JSONArray();
        for (String posId : asked) {
            JSONArray list = new JSONArray();
            for (JSONObject ad : ads.getOrDefault(posId, Collections.emptyList())) {
                list.put(ad);
            }
            placements.put(new JSONObject().put("pos_id", posId).put("ads", list));
        }
        return new JSONObject().put("", 0).put("ts", System.currentTimeMillis())
                .put("placements", placements).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
