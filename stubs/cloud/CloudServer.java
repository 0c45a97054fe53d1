package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's cloud server (the user-auth service), which cannot be had here: an HTTP
 * server on 127.0.0.1 that keeps accounts in memory. It speaks the JSON the app's client sends:
 * each answer is {"header":{"error-code":N},"content":{...}}. Verification codes it "sends" to an
 * account, and the tokens of the sign-in services it stands in for, are read from it by the host.
 */
public final class CloudServer {
    public static final int ERROR_ACCOUNT_NOT_EXIST = -10001;
    public static final int ERROR_PASSWORD = -10002;
    public static final int ERROR_ACCOUNT_EXIST = -10003;
    public static final int ERROR_VERIFY_CODE = -10004;
    public static final int ERROR_SESSION = -10005;
    private static final int ERROR_REQUEST = -10000;
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static final class Account {
        String passwordDigest;
        boolean visitor;
        boolean twoStep;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String[]> pendingRegistrations = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> signInTokens = new HashMap<>();
    private HttpServer server;
    private int visitorCount;

    /** Starts on 127.0.0.1, on a free port. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves another service of the app server (e.g. the update check) at the same address. */
    public synchronized void serve(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** The address the app's settings take: "127.0.0.1:port". */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last code sent to the account (registering, a new password or a second log-in step). */
    public synchronized String codeSentTo(String account) {
        return codes.get(account);
    }

    public synchronized boolean hasAccount(String account) {
        return accounts.containsKey(account);
    }

    /** Asks for a second step (a code sent to the account) at each log-in to it. */
    public synchronized void setTwoStep(String account, boolean twoStep) {
        accounts.get(account).twoStep = twoStep;
    }

    /**
     * Signs the user in at a sign-in service ("google" or "facebook"), as its page would: the
     * service's token for the user's e-mail, which the cloud then accepts for a log-in.
     */
    public synchronized String signInAt(String provider, String email) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        JsonObject claims = new JsonObject();
        claims.addProperty("email", email);
        claims.addProperty("iss", provider);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS);
        String token = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
        signInTokens.put(provider + " " + token, email);
        return token;
    }

    private String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(account, code);
        return code;
    }

    private String newSession(String account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject body;
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = gson.fromJson(reader, JsonObject.class);
        }
        JsonObject content = new JsonObject();
        int code;
        synchronized (this) {
            code = body == null ? ERROR_REQUEST : answer(exchange.getRequestURI().getPath(), body, content);
        }
        JsonObject header = new JsonObject();
        header.addProperty("error-code", code);
        JsonObject envelope = new JsonObject();
        envelope.add("header", header);
        envelope.add("content", content);
        byte[] bytes = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    /** Handles one request; answers the error code and fills the content. */
    private int answer(String path, JsonObject body, JsonObject content) {
        String name = text(body, "account");
        Account account = accounts.get(name);
        switch (path) {
            case "/user/register":
                if (account != null) {
                    return ERROR_ACCOUNT_EXIST;
                }
                pendingRegistrations.put(name, new String[]{text(body, "password"), newCode(name)});
                return 0;
            case "/user/register/verify": {
                String[] pending = pendingRegistrations.get(name);
                if (pending == null || !pending[1].equals(text(body, "code"))) {
                    return ERROR_VERIFY_CODE;
                }
                pendingRegistrations.remove(name);
                codes.remove(name);
                Account created = new Account();
                created.passwordDigest = pending[0];
                accounts.put(name, created);
                return 0;
            }
            case "/user/login":
            case "/user/login/verify": {
                boolean firstStep = path.equals("/user/login");
                // a visitor account logs in as a visitor (login-type 2), any other as an account
                if (account == null || firstStep && account.visitor != "2".equals(text(body, "login-type"))) {
                    return ERROR_ACCOUNT_NOT_EXIST;
                }
                if (!account.passwordDigest.equals(text(body, "password"))) {
                    return ERROR_PASSWORD;
                }
                if (account.twoStep && firstStep) {
                    newCode(name);
                    content.addProperty("auth-type", 1);
                    return 0;
                }
                if (!firstStep && !text(body, "code").equals(codes.remove(name))) {
                    return ERROR_VERIFY_CODE;
                }
                content.addProperty("token", newSession(name));
                content.addProperty("account", name);
                return 0;
            }
            case "/user/login/third": {
                String email = signInTokens.get(text(body, "provider") + " " + text(body, "token"));
                if (email == null) {
                    return ERROR_SESSION;
                }
                content.addProperty("token", newSession(email));
                content.addProperty("account", email);
                return 0;
            }
            case "/user/password/code":
                if (account == null) {
                    return ERROR_ACCOUNT_NOT_EXIST;
                }
                newCode(name);
                return 0;
            case "/user/password/reset":
                if (account == null) {
                    return ERROR_ACCOUNT_NOT_EXIST;
                }
                if (!text(body, "code").equals(codes.get(name))) {
                    return ERROR_VERIFY_CODE;
                }
                codes.remove(name);
                account.passwordDigest = text(body, "password");
                return 0;
            case "/user/logout":
                return sessions.remove(text(body, "token")) == null ? ERROR_SESSION : 0;
            case "/user/visitor/register": {
                String visitorName = String.format("OX000000%08d", ++visitorCount);
                Account visitor = new Account();
                visitor.passwordDigest = text(body, "password");
                visitor.visitor = true;
                accounts.put(visitorName, visitor);
                content.addProperty("account", visitorName);
                return 0;
            }
            case "/user/telegram/config":
                if (!sessions.containsKey(text(body, "token"))) {
                    return ERROR_SESSION;
                }
                content.addProperty("enabled", false);
                return 0;
            default:
                return ERROR_REQUEST;
        }
    }
}
