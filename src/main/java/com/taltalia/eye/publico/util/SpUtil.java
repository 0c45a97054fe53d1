package com.taltalia.eye.publico.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalia.qvlib.base.QvBaseApp;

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
}
