package com.taltalia.eye.publico.entity;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/** The permission codes a share gives ("2" PTZ, "3" playback, "9999" all); none set means the account owns the device. */
public class DevicePermissionInfo {
    private String data = "";

    public void setData(String data) {
        this.data = data == null ? "" : data;
    }

    private boolean has(String code) {
        if (TextUtils.isEmpty(data)) {
            return true;
        }
        List<String> codes = Arrays.asList(data.replace(" ", "").split(","));
        return codes.contains(code) || codes.contains("9999");
    }

    public boolean allowPlayback() {
        return has("3");
    }
}
