package com.taltalia.openapi;

import com.google.gson.Gson;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvweb.Alarm.bean.request.AlarmQueryDeviceContent;
import com.taltalia.qvweb.publico.utils.SpUtil;
import com.taltalia.qvweb.userauth.UserAuthClient;
import com.taltalia.qvweb.userauth.bean.response.ApplyVisitorAccountResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;
import com.taltalia.qvweb.userauth.bean.response.DeviceShareResp;
import com.taltalia.qvweb.userauth.bean.response.FavoritesResp;
import com.taltalia.qvweb.userauth.bean.response.LoginResp;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's client of the cloud: the account (through the user-auth service) and the devices.
 * Passwords are sent as their digest ({@code QvEncrypt.sha256}). Device-shadow messages (the state the cloud keeps for each device)
 * arrive as JSON from the cloud's message channel and are handed to the listener the app sets.
 */
public final class QvOpenSDK {
    private static final QvOpenSDK INSTANCE = new QvOpenSDK();

    public interface OnDeviceStatusChangeByShadowListener {
        void onSubscribe(List<QvMqttDeviceShadowMessage> messages);

        void onChange(QvMqttDeviceShadowMessage message);
    }

    public interface OnDeviceOnlineChangeListener {
        void onChange(String uid, boolean online);
    }

    private final Gson gson = new Gson();
    private OnDeviceStatusChangeByShadowListener shadowListener;
    /** The last shadow message of each device, by its uid. */
    private final Map<String, QvMqttDeviceShadowMessage> shadows = new ConcurrentHashMap<>();
    private OnDeviceOnlineChangeListener onlineListener;

    private QvOpenSDK() {
    }

    public static QvOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setOnDeviceStatusChangeByShadow(OnDeviceStatusChangeByShadowListener listener) {
        shadowListener = listener;
    }

    public void setOnDeviceOnlineChangeListener(OnDeviceOnlineChangeListener listener) {
        onlineListener = listener;
    }

    /** A shadow message from the cloud's message channel, as its JSON text. */
    public void onShadowMessage(String json) {
        QvMqttDeviceShadowMessage message = gson.fromJson(json, QvMqttDeviceShadowMessage.class);
        if (message != null) {
            shadows.put(message.getUid(), message);
        }
        if (shadowListener != null && message != null) {
            shadowListener.onChange(message);
        }
    }

    /** The device's state as its last shadow message told it; code -1 and no message when none came yet. */
    public void getDeviceStatusByShadow(String uid, LoadListener<QvMqttDeviceShadowMessage> listener) {
        QvMqttDeviceShadowMessage message = shadows.get(uid);
        listener.onResult(message != null ? new QvResult<>(message) : new QvResult<>(-1, null));
    }

    /** A device's online state as the cloud reports it. */
    public void onDeviceOnlineMessage(String uid, boolean online) {
        if (onlineListener != null) {
            onlineListener.onChange(uid, online);
        }
    }

    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Keeps the session of a successful log-in. */
    private LoadListener<LoginResp> keepSession(LoadListener<LoginResp> listener) {
        return result -> {
            if (result.retSuccess() && result.getResult().getContent() != null
                    && result.getResult().getContent().getToken() != null) {
                SpUtil.getInstance().setToken(result.getResult().getContent().getToken());
            }
            listener.onResult(result);
        };
    }

    /** Logs in; loginType 0 is an account, 2 a visitor account. */
    public void login(String account, String passwordDigest, int loginType, LoadListener<LoginResp> listener) {
        UserAuthClient.post("user/login", body("account", account, "password", passwordDigest,
                "login-type", loginType), LoginResp.class, keepSession(listener));
    }

    /** Logs in to an account with two-step verification, with the code of its second step. */
    public void loginWithVerifyCode(String account, String passwordDigest, String code, LoadListener<LoginResp> listener) {
        UserAuthClient.post("user/login/verify", body("account", account, "password", passwordDigest,
                "code", code), LoginResp.class, keepSession(listener));
    }

    /** Logs in with the token of a sign-in service (provider "google" or "facebook"). */
    public void loginWithThirdToken(String provider, String token, LoadListener<LoginResp> listener) {
        UserAuthClient.post("user/login/third", body("provider", provider, "token", token),
                LoginResp.class, keepSession(listener));
    }

    /** Asks for an account; the service sends a verification code to it. */
    public void register(String account, String passwordDigest, boolean isPhone, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("user/register", body("account", account, "password", passwordDigest,
                "type", isPhone ? "phone" : "email"), UserAuthComResp.class, listener);
    }

    public void registerVerify(String account, String code, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("user/register/verify", body("account", account, "code", code),
                UserAuthComResp.class, listener);
    }

    /** Asks for a code to set a new password; the service sends it to the account. */
    public void getResetPasswordCode(String account, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("user/password/code", body("account", account), UserAuthComResp.class, listener);
    }

    public void resetPassword(String account, String code, String passwordDigest, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("user/password/reset", body("account", account, "code", code,
                "password", passwordDigest), UserAuthComResp.class, listener);
    }

    /** Ends the session; the session is forgotten here whatever the service answers. */
    public void logout(LoadListener<UserAuthComResp> listener) {
        String token = SpUtil.getInstance().getToken();
        SpUtil.getInstance().setToken("");
        UserAuthClient.post("user/logout", body("token", token), UserAuthComResp.class, listener);
    }

    /** Asks for a visitor account with the given password digest. */
    public void visitorRegisterAccount(String passwordDigest, LoadListener<ApplyVisitorAccountResp> listener) {
        UserAuthClient.post("user/visitor/register", body("password", passwordDigest),
                ApplyVisitorAccountResp.class, listener);
    }

    /** The Telegram alarm notification settings of the account logged in. */
    public void getTelegramConfig(LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("user/telegram/config", body("token", SpUtil.getInstance().getToken()),
                UserAuthComResp.class, listener);
    }

    private static String token() {
        return SpUtil.getInstance().getToken();
    }

    /** The devices of the account logged in: its own and those shared with it, with their addresses and state. */
    public void getDeviceList(LoadListener<DeviceListResp> listener) {
        UserAuthClient.post("device/list", body("token", token()), DeviceListResp.class, listener);
    }

    /** Binds a device to the account; the cloud checks the device's verification code. */
    public void bindDevice(String uid, String verifyCode, String name, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("device/bind", body("token", token(), "uid", uid, "code", verifyCode, "name", name),
                UserAuthComResp.class, listener);
    }

    /** Unbinds one of the account's devices, or gives back a device shared with it. */
    public void unbindDevice(String uid, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("device/unbind", body("token", token(), "uid", uid), UserAuthComResp.class, listener);
    }

    /** Arms (disarm 0) or disarms (1) a device. */
    public void setDeviceArming(String uid, int disarm, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("device/arming", body("token", token(), "uid", uid, "disarm", disarm),
                UserAuthComResp.class, listener);
    }

    /** Whether the device's alarms are pushed to the account. */
    public void setDeviceAlarmPush(String uid, boolean enabled, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("device/alarm-push", body("token", token(), "uid", uid, "enabled", enabled),
                UserAuthComResp.class, listener);
    }

    /**
     * Shares one of the account's devices with these permission codes, until validUntil (ms since 1970,
     * 0: no end); the cloud answers the share's code.
     */
    public void shareDevice(String uid, String permission, long validUntil, LoadListener<DeviceShareResp> listener) {
        UserAuthClient.post("share/create", body("token", token(), "uid", uid, "permission", permission,
                "valid-until", validUntil), DeviceShareResp.class, listener);
    }

    /** Takes up a device share by its code. */
    public void acceptDeviceShare(String shareCode, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("share/accept", body("token", token(), "share-code", shareCode),
                UserAuthComResp.class, listener);
    }

    public void getFavorites(LoadListener<FavoritesResp> listener) {
        UserAuthClient.post("favorites/list", body("token", token()), FavoritesResp.class, listener);
    }

    /** Adds channels to the account's favorite group of that name, made if there is none. */
    public void addFavorite(String name, List<FavoritesResp.Channel> channels, LoadListener<UserAuthComResp> listener) {
        UserAuthClient.post("favorites/add", body("token", token(), "name", name, "channels", channels),
                UserAuthComResp.class, listener);
    }

    /**
     * Sends the alarm settings of the account's devices to the cloud's alarm service (command
     * client-update-dev-v2); listener gets the service's code.
     */
    public void setAlarmSettingsV2(AlarmQueryDeviceContent content, SimpleLoadListener listener) {
        UserAuthClient.post("alarm/device", body("token", SpUtil.getInstance().getToken(),
                "request", com.taltalia.qvweb.Alarm.AlarmJsonRequestHelper.setAlarmSettingsQueryV2(content)), UserAuthComResp.class,
                result -> listener.onResult(result.getCode()));
    }

    /** The folder, ending in a separator, where the last picture of each channel is kept. */
    public String getAddressThumbnailDir() {
        return new File(QvBaseApp.getInstance().getFilesDir(), "thumbnail").getAbsolutePath() + File.separator;
    }

    /** Whether each screen (by its tag) wants Bluetooth on. */
    private final Map<String, Boolean> bluetoothEnabled = new ConcurrentHashMap<>();

    /**
     * Points a player at a channel of a device of the list (its address there; the picture shows
     * the device's name) and at the stream to play (1 main, 2 sub, 3 third).
     */
    public void updatePlayCore(QvPlayerCore pc, String cid, int channelNo, int stream) {
        Device device = cid == null ? null : DeviceManager.getDevice(cid);
        pc.setPlaySource(cid, channelNo, device == null ? null : device.getIp(), device == null ? 0 : device.getPort(),
                device == null ? cid : device.getDeviceName());
        pc.setStream(stream);
    }

    /** Whether the screen named by tag wants Bluetooth on; the flag is kept per screen. */
    public void setBluetoothEnable(String tag, boolean enable) {
        bluetoothEnabled.put(tag, enable);
    }

    /** Takes up (accept) or refuses a share of the device offered to the account, which waits for it. */
    public void setDeviceShareStatus(String uid, boolean accept, SimpleLoadListener listener) {
        UserAuthClient.post("share/answer", body("token", token(), "uid", uid, "accept", accept),
                UserAuthComResp.class, result -> listener.onResult(result.getCode()));
    }

    /** A player of the channel of a device of the list, on its main stream. */
    public QvPlayerCore createPlayCore(String uid, int channelNo) {
        QvPlayerCore pc = new QvPlayerCore(uid);
        updatePlayCore(pc, uid, channelNo, 1);
        return pc;
    }

    /** The alarm settings the cloud's alarm service keeps for the device (command client-query-dev-v2). */
    public void getAlarmSettingsV2(String uid, LoadListener<AlarmQueryDeviceContent> listener) {
        UserAuthClient.post("alarm/device", body("token", token(),
                "request", com.taltalia.qvweb.Alarm.AlarmJsonRequestHelper.getAlarmSettingsQueryV2(new AlarmQueryDeviceContent(uid))),
                com.taltalia.qvweb.userauth.bean.response.AlarmSettingsResp.class,
                result -> listener.onResult(new QvResult<>(result.getCode(), result.getResult() == null ? null : result.getResult().getContent())));
    }
}
