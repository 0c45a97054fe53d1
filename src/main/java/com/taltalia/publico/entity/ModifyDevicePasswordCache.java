/*
 * Holds four strings passed once to the constructor; with no setters, they stay as given for the
 * object's life. QvDevice keeps one in modifyDevicePasswordCache beside its own password,
 * dataEncodeKey, authCode and pwdExpiredTime, which carry the same four kinds of value.
 */
package com.taltalia.publico.entity;

/** The secret a device returned after its password was changed, kept until it is saved. */
public class ModifyDevicePasswordCache {
    private String password;
    private String dataEncodeKey;
    private String authCode;
    private String expiredTime;

    public ModifyDevicePasswordCache(String password, String dataEncodeKey, String authCode, String expiredTime) {
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
        this.authCode = authCode;
        this.expiredTime = expiredTime;
    }

    public String getPassword() {
        return password;
    }

    public String getDataEncodeKey() {
        return dataEncodeKey;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getExpiredTime() {
        return expiredTime;
    }
}
