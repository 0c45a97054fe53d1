package update;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's update server (the app-info service of the app server), in-process on
 * 127.0.0.1. It answers the version check the app sends,
 * GET /webs/version/app/version_check.jsp?os=android&amp;appid=..&amp;version=..&amp;config_version=..&amp;clientid=..,
 * with the XML the app reads: for an app id whose newest release is newer than the version asked, that
 * release (priority, version, description, download URL); for an app that is up to date, the header
 * alone. Versions compare part by part as numbers ("12" &lt; "13", "1.2" &lt; "1.10").
 */
public final class UpdateServer implements HttpHandler {
    public static final String PATH = "/webs/version/app/version_check.jsp";

    private final Map<String, String[]> releases = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Publishes the newest release of an app; priority 2 and above forces the update. */
    public void release(int appId, String version, int priority, String description, String url) {
        releases.put(String.valueOf(appId), new String[]{version, String.valueOf(priority), description, url});
    }

    /** Starts serving; returns the address ("127.0.0.1:port") to set as the app server. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this);
        server.start();
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String asked = query.get("version");
        int status = 200;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
        if (asked == null || asked.isEmpty() || query.get("appid") == null) {
            status = 400;
            xml.append("<header><code>1</code></header>");
        } else {
            xml.append("<header><code>0</code></header>");
            String[] release = releases.get(query.get("appid"));
            if (release != null && compare(release[0], asked) > 0) {
                xml.append("<content><priority>").append(release[1]).append("</priority><version>")
                        .append(escape(release[0])).append("</version><description>").append(escape(release[2]))
                        .append("</description><url>").append(escape(release[3])).append("</url></content>");
            }
        }
        byte[] body = xml.append("</response>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0;
            long q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
