package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.qvlib.base.QvBaseApp;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * The app's stored settings, in SharedPreferences, so they can be read from the first line of
 * Application.onCreate on.
 */
public final class SpUtil {
    private static final String SP_NAME = "qv_sp_util";
    private static final SpUtil INSTANCE = new SpUtil();

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return QvBaseApp.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    private void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    private String getString(String key) {
        return sp().getString(key, "");
    }

    private void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean isDebugMode() {
        return getBoolean("debug_mode", false);
    }

    public boolean isSupportThreeLoginModel() {
        return getBoolean("support_three_login_model", false);
    }

    /** The cloud (QV) server address; empty when none is set. */
    public String getAppServiceIp() {
        return getString("app_service_ip");
    }

    public void setAppServiceIp(String address) {
        putString("app_service_ip", address);
    }

    /** The HS server address; empty when none is set. */
    public String getHsServerAddress() {
        return getString("hs_server_address");
    }

    public void setHsServerAddress(String address) {
        putString("hs_server_address", address);
    }

    public int getDbVersion() {
        return sp().getInt("db_version", 0);
    }

    public void setDbVersion(int version) {
        sp().edit().putInt("db_version", version).apply();
    }

    public boolean isLogin() {
        return getBoolean("is_login", false);
    }

    public void setIsLogin(boolean isLogin) {
        putBoolean("is_login", isLogin);
    }

    public void setIsSupportThreeLoginModel(boolean support) {
        putBoolean("support_three_login_model", support);
    }

    public boolean IsPhoneLoginModel() {
        return getBoolean("phone_login_model", false);
    }

    public void setIsPhoneLoginModel(boolean phone) {
        putBoolean("phone_login_model", phone);
    }

    public boolean isAgreeServiceAgreementAndPrivacyPolicy() {
        return getBoolean("agree_service_agreement_and_privacy_policy", false);
    }

    public void setIsAgreeServiceAgreementAndPrivacyPolicy(boolean agree) {
        putBoolean("agree_service_agreement_and_privacy_policy", agree);
    }

    /** Whether the account has Telegram alarm notifications. */
    public boolean isSupportTelegram() {
        return getBoolean("support_telegram", false);
    }

    /** Whether the account logged in is a visitor account. */
    public boolean isVisitorLogin() {
        return getBoolean("visitor_login", false);
    }

    public void setIsVisitorLogin(boolean visitor) {
        putBoolean("visitor_login", visitor);
    }

    /** Whether the app is used without an account (no-login mode). */
    public boolean isLocalLogin() {
        return getBoolean("local_login", false);
    }

    public void setLocalLogin(boolean local) {
        putBoolean("local_login", local);
    }

    /** The region chosen in the region list (ISO code); empty for the phone's own. */
    public String getRegionCode() {
        return getString("region_code");
    }

    public void setRegionCode(String code) {
        putString("region_code", code);
    }

    public void setDebugMode(boolean debugMode) {
        putBoolean("debug_mode", debugMode);
    }

    /** The service ID the app reports to its servers; empty when none is set. */
    public String getServiceId() {
        return getString("service_id");
    }

    public void setServiceId(String serviceId) {
        putString("service_id", serviceId);
    }

    /** The push service in use: 0 GeTui, 1 FCM. */
    public int getPushMode() {
        return sp().getInt("push_mode", 1);
    }

    public boolean getAppSwitchPreviewFrameLog() {
        return getBoolean("switch_preview_frame_log", false);
    }

    public void setAppSwitchPreviewFrameLog(boolean enable) {
        putBoolean("switch_preview_frame_log", enable);
    }

    public boolean getAppSwitchPlaybackFrameLog() {
        return getBoolean("switch_playback_frame_log", false);
    }

    public void setAppSwitchPlaybackFrameLog(boolean enable) {
        putBoolean("switch_playback_frame_log", enable);
    }

    public boolean getAppSwitchDownloadFrameLog() {
        return getBoolean("switch_download_frame_log", false);
    }

    public void setAppSwitchDownloadFrameLog(boolean enable) {
        putBoolean("switch_download_frame_log", enable);
    }

    public boolean getAppSwitchMtuContinuousProbe() {
        return getBoolean("switch_mtu_continuous_probe", false);
    }

    public void setAppSwitchMtuContinuousProbe(boolean enable) {
        putBoolean("switch_mtu_continuous_probe", enable);
    }

    /** What plays when the app starts: "0" the last previewed channels, "1" a favorite group, "2" a device, "3" nothing. */
    public String getStartupSettingType() {
        return sp().getString("startup_setting_type", "3");
    }

    public void setStartupSettingType(String type) {
        putString("startup_setting_type", type);
    }

    public boolean isOpenHardDecoding() {
        return getBoolean("open_hard_decoding", true);
    }

    public void setIsOpenHardDecoding(boolean open) {
        putBoolean("open_hard_decoding", open);
    }

    public boolean isOpenShowAiConfig() {
        return getBoolean("open_show_ai_config", false);
    }

    public void setIsOpenShowAiConfig(boolean open) {
        putBoolean("open_show_ai_config", open);
    }

    /** How far one PTZ command turns the camera, 1 to 10. */
    public int getCloudStep() {
        return sp().getInt("cloud_step", 5);
    }

    public void setCloudStep(int step) {
        sp().edit().putInt("cloud_step", step).apply();
    }

    /** The device list shows compact rows (folded) instead of cards. */
    public boolean isFoldDeviceListPic() {
        return getBoolean("fold_device_list_pic", false);
    }

    public void setFoldDeviceListPic(boolean fold) {
        putBoolean("fold_device_list_pic", fold);
    }

    /** Arming or disarming a device no longer asks first ("don't remind"). */
    public boolean isSwitchDeviceArmingModeNoTip() {
        return getBoolean("switch_device_arming_mode_no_tip", false);
    }

    public void setIsSwitchDeviceArmingModeNoTip(boolean noTip) {
        putBoolean("switch_device_arming_mode_no_tip", noTip);
    }

    /** The strong-password (SFA) prompt for devices is not shown again. */
    public void setShowSfaDeviceNoTip(boolean noTip) {
        putBoolean("show_sfa_device_no_tip", noTip);
    }

    /** The order the user gave a list of devices (type 1: the device list): their uids, comma separated. */
    public String getDeviceSortList(int type) {
        return getString("device_sort_list_" + type);
    }

    public void setDeviceSortList(int type, String uids) {
        putString("device_sort_list_" + type, uids);
    }

    /** The start-up setting as "type&detail": the type as getStartupSettingType keeps it; no detail is kept with it. */
    public String getStartUpMode() {
        return getStartupSettingType() + "&";
    }

    /** Door stations (VDP) are not among this app's devices. */
    public boolean isSupportVdp() {
        return false;
    }

    /** The preview as it was last left: its window count, whether all was stopped, each window's channel and sound. */
    public int getCurrentWindowNum() {
        return sp().getInt("preview_window_num", 1);
    }

    public void setCurrentWindowNum(int windowNum) {
        sp().edit().putInt("preview_window_num", windowNum).apply();
    }

    public boolean getIsStopAll() {
        return getBoolean("preview_stop_all", false);
    }

    public void setIsStopAll(boolean stopAll) {
        putBoolean("preview_stop_all", stopAll);
    }

    /** Null when nothing is kept; setting null forgets it. */
    public HashMap<Integer, ChannelCard> getPreviewChannelMap() {
        return fromJson("preview_channel_map", new TypeToken<HashMap<Integer, ChannelCard>>() { }.getType());
    }

    public void setPreviewChannelMap(HashMap<Integer, ChannelCard> map) {
        putString("preview_channel_map", map == null ? "" : new Gson().toJson(map));
    }

    public HashMap<Integer, Boolean> getNeedAudioMap() {
        return fromJson("preview_need_audio_map", new TypeToken<HashMap<Integer, Boolean>>() { }.getType());
    }

    public void setNeedAudioMap(HashMap<Integer, Boolean> map) {
        putString("preview_need_audio_map", map == null ? "" : new Gson().toJson(map));
    }

    private <T> T fromJson(String key, Type type) {
        String json = getString(key);
        return json.isEmpty() ? null : new Gson().fromJson(json, type);
    }

    /** The channels ("cid_id", comma separated) whose device told that it tracks people. */
    public String getShowHumanTrackDevice() {
        return getString("show_human_track_device");
    }

    public void setShowHumanTrackDevice(String devices) {
        putString("show_human_track_device", devices);
    }
}
