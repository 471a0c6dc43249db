// Stand-in for the app's remote config server (WorkoutHelper.getApiBaseUrl(), which can't be reached
// here): a small HTTP server on 127.0.0.1 at an ephemeral port, using the JDK's com.sun.net.httpserver.
// A POST with the form fields token, packageName and V2 gets the config that config.json (beside this
// file) stores for that package, with "{server}" replaced by this server's address; a wrong token or
// an unknown package gets status 403 and no body. GET /files/<name> serves the house-ad images and
// music files under files/ beside it. Point the app at it with System.setProperty("apiBaseUrl", url()).
package configserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {
    public static final String DIR = "stubs/configserver/";
    private final HttpServer server;
    private final JSONObject data;

    public ConfigServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(DIR, "config.json")), StandardCharsets.UTF_8)
                .replace("{server}", url()));
        server.createContext("/", exchange -> {
            int code = HttpURLConnection.HTTP_FORBIDDEN;
            byte[] body = new byte[0];
            try {
                if (exchange.getRequestMethod().equals("POST")) {
                    Map<String, String> form = new HashMap<>();
                    for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                        String[] kv = pair.split("=", 2);
                        form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    JSONObject config = data.getJSONObject("configs").optJSONObject(String.valueOf(form.get("packageName")));
                    if (data.getString("token").equals(form.get("token")) && config != null) {
                        code = HttpURLConnection.HTTP_OK;
                        body = config.toString().getBytes(StandardCharsets.UTF_8);
                    }
                } else {
                    Path file = Paths.get(DIR, exchange.getRequestURI().getPath());
                    if (exchange.getRequestURI().getPath().startsWith("/files/") && Files.isRegularFile(file)) {
                        code = HttpURLConnection.HTTP_OK;
                        body = Files.readAllBytes(file);
                    }
                }
            } catch (Exception e) {
                code = HttpURLConnection.HTTP_INTERNAL_ERROR;
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
