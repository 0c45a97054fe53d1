package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the app's cloud server (the user-auth service), which cannot be had here: an HTTP
 * server on 127.0.0.1 that keeps accounts in memory. It speaks the JSON the app's client sends:
 * each answer is {"header":{"error-code":N},"content":{...}}. Verification codes it "sends" to an
 * account, and the tokens of the sign-in services it stands in for, are read from it by the host.
 * It also keeps the devices the host registers (as their maker would: id, address, verification
 * code, an IPS device's links), each account's bound devices, the shares between accounts and each account's favorite
 * groups; a device is online when its address takes a connection.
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
                return answerDevices(path, body, content);
        }
    }

    public static final int ERROR_DEVICE_CODE = -10006;
    public static final int ERROR_DEVICE_NOT_EXIST = -10007;
    public static final int ERROR_DEVICE_BOUND = -10008;
    public static final int ERROR_SHARE_CODE = -10009;

    private static final class CloudDevice {
        String uid;
        String ip;
        int port;
        String code;
        String type;
        int channels;
        String ability = "";
        /** Of an IPS device, the uids of the devices it is linked to. */
        List<String> links = new ArrayList<>();
        String owner;
        String name;
        int disarm;
    }

    private static final class Share {
        String uid;
        String owner;
        String permission;
        long validUntil;
    }

    private final Map<String, CloudDevice> devices = new LinkedHashMap<>();
    private final Map<String, Share> shares = new HashMap<>();
    /** Per account, the shares it took up, by the device's uid. */
    private final Map<String, Map<String, Share>> accepted = new HashMap<>();
    /** Per account, the shares offered to it by its name that wait for it to take them up. */
    private final Map<String, Map<String, Share>> offered = new HashMap<>();
    /** "account uid" of the devices whose alarms are not pushed to the account. */
    private final Set<String> pushOff = new HashSet<>();
    /** Per account, its favorite groups: name to channels ("uid:channel"). */
    private final Map<String, Map<String, Set<String>>> favorites = new HashMap<>();

    /**
     * Registers a device as its maker does: its id (uid), where it is reached, the verification code
     * that binding it asks for, its kind (IPC, NVR, MULTI_IOT, ...) and its number of channels.
     */
    public synchronized void registerDevice(String uid, String ip, int port, String code, String type, int channels) {
        CloudDevice device = new CloudDevice();
        device.uid = uid;
        device.ip = ip;
        device.port = port;
        device.code = code;
        device.type = type;
        device.channels = channels;
        devices.put(uid, device);
    }

    /** What the registered device can do, as its maker lists it: names such as "ptz,preset,smartLight". */
    public synchronized void setAbility(String uid, String ability) {
        devices.get(uid).ability = ability;
    }

    /** Links the registered IPS device to those devices, as its maker does. */
    public synchronized void setLinks(String uid, List<String> links) {
        devices.get(uid).links = new ArrayList<>(links);
    }

    /**
     * The owner shares the device with the account by its name, from their own phone: the account's
     * device list shows it waiting ("share-status" 0) until the account takes it up or refuses it.
     */
    public synchronized void offerShare(String uid, String account, String permission) {
        Share share = new Share();
        share.uid = uid;
        share.owner = devices.get(uid).owner;
        share.permission = permission;
        offered.computeIfAbsent(account, a -> new LinkedHashMap<>()).put(uid, share);
    }

    /** The owner takes back every share of the device, as they do from their own phone. */
    public synchronized void stopSharing(String uid) {
        for (Map<String, Share> taken : accepted.values()) {
            taken.remove(uid);
        }
    }

    /** The uids of the devices bound to the account. */
    public synchronized List<String> devicesOf(String account) {
        List<String> uids = new ArrayList<>();
        for (CloudDevice device : devices.values()) {
            if (account.equals(device.owner)) {
                uids.add(device.uid);
            }
        }
        return uids;
    }

    /** The account's favorite groups: name to channels ("uid:channel"). */
    public synchronized Map<String, Set<String>> favoritesOf(String account) {
        return new LinkedHashMap<>(favorites.getOrDefault(account, new LinkedHashMap<>()));
    }

    /** Whether the device's alarms are pushed to the account. */
    public synchronized boolean alarmPushOf(String account, String uid) {
        return !pushOff.contains(account + " " + uid);
    }

    /** Whether the device's alarms are disarmed (1) or armed (0). */
    public synchronized int disarmOf(String uid) {
        return devices.get(uid).disarm;
    }

    private static boolean reachable(String ip, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 300);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** The device as the account sees it: its own, or shared with it; null when neither. */
    private CloudDevice visible(String account, String uid) {
        CloudDevice device = devices.get(uid);
        if (device == null) {
            return null;
        }
        boolean shared = accepted.getOrDefault(account, new HashMap<>()).containsKey(uid);
        return account.equals(device.owner) || shared ? device : null;
    }

    private JsonObject item(String account, CloudDevice device, Share share) {
        JsonObject item = new JsonObject();
        item.addProperty("uid", device.uid);
        item.addProperty("name", device.name);
        item.addProperty("ip", device.ip);
        item.addProperty("port", device.port);
        item.addProperty("online", reachable(device.ip, device.port));
        item.addProperty("type", device.type);
        item.addProperty("channels", device.channels);
        item.addProperty("ability", device.ability);
        JsonArray links = new JsonArray();
        for (String link : device.links) {
            if (visible(account, link) != null) {
                links.add(link);
            }
        }
        item.add("links", links);
        item.addProperty("disarm", device.disarm);
        item.addProperty("alarm-push", !pushOff.contains(account + " " + device.uid));
        item.addProperty("share", share != null);
        item.addProperty("permission", share == null ? "9999" : share.permission);
        item.addProperty("valid-until", share == null ? 0 : share.validUntil);
        return item;
    }

    /** Handles the requests about devices, shares and favorites; every one needs a session. */
    private int answerDevices(String path, JsonObject body, JsonObject content) {
        String account = sessions.get(text(body, "token"));
        if (account == null) {
            return ERROR_SESSION;
        }
        String uid = text(body, "uid");
        switch (path) {
            case "/device/list": {
                JsonArray list = new JsonArray();
                for (CloudDevice device : devices.values()) {
                    if (account.equals(device.owner)) {
                        list.add(item(account, device, null));
                    }
                }
                for (Share share : accepted.getOrDefault(account, new HashMap<>()).values()) {
                    list.add(item(account, devices.get(share.uid), share));
                }
                for (Share share : offered.getOrDefault(account, new HashMap<>()).values()) {
                    JsonObject item = item(account, devices.get(share.uid), share);
                    item.addProperty("share-status", 0);
                    list.add(item);
                }
                content.add("devices", list);
                return 0;
            }
            case "/device/bind": {
                CloudDevice device = devices.get(uid);
                if (device == null) {
                    return ERROR_DEVICE_NOT_EXIST;
                }
                if (!device.code.equals(text(body, "code"))) {
                    return ERROR_DEVICE_CODE;
                }
                if (device.owner != null && !device.owner.equals(account)) {
                    return ERROR_DEVICE_BOUND;
                }
                device.owner = account;
                device.name = text(body, "name").isEmpty() ? uid : text(body, "name");
                return 0;
            }
            case "/device/unbind": {
                CloudDevice device = visible(account, uid);
                if (device == null) {
                    return ERROR_DEVICE_NOT_EXIST;
                }
                if (account.equals(device.owner)) {
                    device.owner = null;
                    for (Map<String, Share> taken : accepted.values()) {
                        taken.remove(uid);
                    }
                } else {
                    accepted.get(account).remove(uid);
                }
                return 0;
            }
            case "/device/arming": {
                CloudDevice device = visible(account, uid);
                if (device == null) {
                    return ERROR_DEVICE_NOT_EXIST;
                }
                device.disarm = body.get("disarm").getAsInt();
                return 0;
            }
            case "/alarm/device":
                return alarmSettings(account, body.getAsJsonObject("request"), content);
            case "/device/alarm-push":
                if (visible(account, uid) == null) {
                    return ERROR_DEVICE_NOT_EXIST;
                }
                if (body.get("enabled").getAsBoolean()) {
                    pushOff.remove(account + " " + uid);
                } else {
                    pushOff.add(account + " " + uid);
                }
                return 0;
            case "/share/create": {
                CloudDevice device = devices.get(uid);
                if (device == null || !account.equals(device.owner)) {
                    return ERROR_DEVICE_NOT_EXIST;
                }
                Share share = new Share();
                share.uid = uid;
                share.owner = account;
                share.permission = text(body, "permission");
                share.validUntil = body.has("valid-until") ? body.get("valid-until").getAsLong() : 0;
                String code = UUID.randomUUID().toString().substring(0, 8);
                shares.put(code, share);
                content.addProperty("share-code", code);
                return 0;
            }
            case "/share/accept": {
                Share share = shares.get(text(body, "share-code"));
                CloudDevice device = share == null ? null : devices.get(share.uid);
                if (device == null || !share.owner.equals(device.owner) || share.owner.equals(account)) {
                    return ERROR_SHARE_CODE;
                }
                accepted.computeIfAbsent(account, a -> new LinkedHashMap<>()).put(share.uid, share);
                return 0;
            }
            case "/share/answer": {
                Share share = offered.getOrDefault(account, new HashMap<>()).remove(uid);
                if (share == null) {
                    return ERROR_SHARE_CODE;
                }
                if (body.get("accept").getAsBoolean()) {
                    accepted.computeIfAbsent(account, a -> new LinkedHashMap<>()).put(uid, share);
                }
                return 0;
            }
            case "/favorites/list": {
                JsonArray groups = new JsonArray();
                for (Map.Entry<String, Set<String>> group : favorites.getOrDefault(account, new LinkedHashMap<>()).entrySet()) {
                    JsonArray channels = new JsonArray();
                    for (String channel : group.getValue()) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("uid", channel.substring(0, channel.lastIndexOf(':')));
                        entry.addProperty("channel", Integer.parseInt(channel.substring(channel.lastIndexOf(':') + 1)));
                        channels.add(entry);
                    }
                    JsonObject entry = new JsonObject();
                    entry.addProperty("name", group.getKey());
                    entry.add("channels", channels);
                    groups.add(entry);
                }
                content.add("favorites", groups);
                return 0;
            }
            case "/favorites/add": {
                String name = text(body, "name");
                if (name.isEmpty() || !body.has("channels")) {
                    return ERROR_REQUEST;
                }
                List<String> channels = new ArrayList<>();
                for (JsonElement channel : body.getAsJsonArray("channels")) {
                    JsonObject entry = channel.getAsJsonObject();
                    if (visible(account, text(entry, "uid")) == null) {
                        return ERROR_DEVICE_NOT_EXIST;
                    }
                    channels.add(text(entry, "uid") + ":" + entry.get("channel").getAsInt());
                }
                favorites.computeIfAbsent(account, a -> new LinkedHashMap<>())
                        .computeIfAbsent(name, n -> new LinkedHashSet<>()).addAll(channels);
                return 0;
            }
            default:
                return ERROR_REQUEST;
        }
    }

    /** The alarm ids whose push each device has turned off (its "detailplus"; "ALL" when none is). */
    private final Map<String, String> alarmOff = new HashMap<>();

    /**
     * The alarm service's device settings (commands client-query-dev-v2 and client-update-dev-v2):
     * a query answers each device's settings, an update keeps them; only the account's devices.
     */
    private int alarmSettings(String account, JsonObject request, JsonObject content) {
        String command = request.getAsJsonObject("header").get("command").getAsString();
        JsonArray answer = new JsonArray();
        for (JsonElement element : request.getAsJsonObject("content").getAsJsonArray("device")) {
            JsonObject device = element.getAsJsonObject();
            String uid = text(device, "id");
            if (visible(account, uid) == null) {
                return ERROR_DEVICE_NOT_EXIST;
            }
            if (command.equals("client-update-dev-v2")) {
                alarmOff.put(uid, text(device, "detailplus"));
            } else if (!command.equals("client-query-dev-v2")) {
                return ERROR_REQUEST;
            }
            JsonObject kept = new JsonObject();
            kept.addProperty("id", uid);
            kept.addProperty("detailplus", alarmOff.getOrDefault(uid, "ALL"));
            answer.add(kept);
        }
        content.add("device", answer);
        return 0;
    }

    /** The alarm ids whose push the device has turned off, as the alarm service keeps them ("ALL": none). */
    public synchronized String alarmOff(String uid) {
        return alarmOff.getOrDefault(uid, "ALL");
    }
}
