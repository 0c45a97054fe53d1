package com.taltalia.eye.publico.helper;

import android.text.TextUtils;

import com.taltalia.core.R;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Work on the user's devices that several screens share: their clocks, order, names and sharing. */
public final class DeviceHelper {
    /** The list type of the device list, for its stored order. */
    private static final int LIST_DEVICE = 1;
    private static final DeviceHelper INSTANCE = new DeviceHelper();
    private MyDialog2 shareDialog;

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

    public void timeSync(Device device) {
        timeSync(device, result -> {
        });
    }

    /** Asks the device for all it tells of itself, which the SDK keeps; the listener gets the answer's code. */
    public void getDeviceAllInfo(Device device, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(device.getCid(), result -> listener.onResult(result.getCode()));
    }

    /** Finds out, waiting for each, which devices answer at their address now, and keeps it. */
    public void getDeviceListOnlineStatus(List<Device> devices) {
        for (Device device : new ArrayList<>(devices)) {
            device.setOnline(IpAddDeviceListOnLineHelper.isReachable(device.getIp(), device.getPort()));
        }
    }

    /** The picture of the device's kind in lists: a recorder, or a camera. */
    public int getCategoryImageRes(Device device) {
        return device.isSubChannelDevice() ? R.drawable.play_icon_device_recorder : R.drawable.play_icon_device_camera;
    }

    /** The name of a channel's window thumbnail, "cid_channel". */
    public String getSnapThumbnailName(String cid, int channelNo) {
        return cid + "_" + channelNo;
    }

    /** The name of a recording downloaded from time on, of a device's channel, as "uid_channel_yyyyMMddHHmmss.mp4". */
    public static String GetSaveVideoFileName(long time, String uid, String subCode) {
        return uid + "_" + subCode + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date(time)) + ".mp4";
    }

    /** The name of a picture saved at time for a device's channel, as "uid_channel_yyyyMMddHHmmssSSS.png". */
    public static String GetSavePictureFileOrCodeName(long time, String uid, String channel) {
        return uid + "_" + channel + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH).format(new Date(time)) + ".png";
    }

    /** Moves the device at from to to in the stored order of the list of this type, which starts as the list shows. */
    public void updateDevIdListSort(int type, int from, int to) {
        List<Device> devices = sortDeviceList(type, DeviceManager.getDeviceList());
        if (devices == null) {
            devices = new ArrayList<>(DeviceManager.getDeviceList());
        }
        if (from < 0 || to < 0 || from >= devices.size() || to >= devices.size()) {
            return;
        }
        devices.add(to, devices.remove(from));
        List<String> uids = new ArrayList<>();
        for (Device device : devices) {
            uids.add(device.getCid());
        }
        SpUtil.getInstance().setDeviceSortList(type, TextUtils.join(",", uids));
    }

    /**
     * The devices in the order the user gave the device list; devices the order does not know come
     * last, as given. Null when the user never ordered the list.
     */
    public List<Device> sortDeviceList(List<Device> devices) {
        return sortDeviceList(LIST_DEVICE, devices);
    }

    /** The devices in the stored order of the list of this type; null when that list was never ordered. */
    private List<Device> sortDeviceList(int type, List<Device> devices) {
        String stored = SpUtil.getInstance().getDeviceSortList(type);
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        List<String> order = Arrays.asList(stored.split(","));
        List<Device> sorted = new ArrayList<>(devices);
        Collections.sort(sorted, (a, b) -> Integer.compare(rank(order, a), rank(order, b)));
        return sorted;
    }

    private static int rank(List<String> order, Device device) {
        int index = order.indexOf(device.getCid());
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /** The name a new favorite group made for the device takes: the device's name, else its uid. */
    public String getCollectionDeviceName(Device device) {
        return TextUtils.isEmpty(device.getDeviceName()) ? device.getCid() : device.getDeviceName();
    }

    public void shareDevice(TitlebarBaseActivity<?, ?> activity, String uid) {
        shareDevice(activity, uid, result -> {
        });
    }

    /**
     * Shares the device with every permission: the cloud gives a share code, which is shown for the
     * other account to take up. The listener gets the code once it is shown.
     */
    public void shareDevice(TitlebarBaseActivity<?, ?> activity, String uid, LoadListener<String> listener) {
        QvOpenSDK.getInstance().shareDevice(uid, "9999", 0, result -> {
            if (!result.retSuccess()) {
                activity.showMessage(QvSdkErrorUtil.getSdkResult(result.getCode()));
                return;
            }
            String code = result.getResult().getContent().getShareCode();
            dismissDialog();
            shareDialog = new MyDialog2(activity);
            shareDialog.setMessage(activity.getString(R.string.key_share_code_hint, code));
            shareDialog.show();
            listener.onResult(new QvResult<>(code));
        });
    }

    public void dismissDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
