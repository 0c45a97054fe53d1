package com.taltalia.eye.publico.helper;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Work on the user's devices that several screens share. */
public final class DeviceHelper {
    private static final DeviceHelper INSTANCE = new DeviceHelper();

    private DeviceHelper() {
    }

    public static DeviceHelper getInstance() {
        return INSTANCE;
    }

    /** Sets the device's clock and time zone to the phone's; listener gets the device's answer code. */
    public void timeSync(Device device, SimpleLoadListener listener) {
        long now = System.currentTimeMillis();
        int minutes = TimeZone.getDefault().getOffset(now) / 60000;
        String zone = String.format(Locale.ENGLISH, "GMT%c%02d:%02d", minutes < 0 ? '-' : '+',
                Math.abs(minutes) / 60, Math.abs(minutes) % 60);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(now));
        QvDeviceSDK.getInstance().setTimeZone(device.getCid(), zone, time, listener);
    }

    /** The name of a picture saved at time for a device's channel, as "uid_channel_yyyyMMddHHmmssSSS.png". */
    public static String GetSavePictureFileOrCodeName(long time, String uid, String channel) {
        return uid + "_" + channel + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date(time)) + ".png";
    }
}
