package com.taltalia.eye.publico.manager;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.event.MessageDeviceShadowChangeEvent;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The user's devices: their state and the background work done for them. */
public final class DeviceManager {
    private static ExecutorService executor;

    private DeviceManager() {
    }

    public static Device getDevice(String uid) {
        return DeviceList.getDevice(uid);
    }

    /** The pool that device work runs on; made again after {@link #shutdownExecutor()}. */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static synchronized void shutdownExecutor() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Applies the online state the cloud pushes for a device, and tells the screens. */
    public static void receiveDeviceInfoChange() {
        QvOpenSDK.getInstance().setOnDeviceOnlineChangeListener((uid, online) -> {
            Device device = DeviceList.getDevice(uid);
            if (device != null && device.isOnline() != online) {
                device.setOnline(online);
                device.update();
                EventBus.getDefault().post(new MessageDeviceShadowChangeEvent(uid));
            }
        });
    }

    /**
     * Reads the stored devices afresh; when no account is logged in any more, the devices bound to the
     * last account are removed. Devices added by their network address stay.
     */
    public static void checkAccountLogout() {
        DeviceList.reload();
        if (SpUtil.getInstance().isLogin()) {
            return;
        }
        for (Device device : new ArrayList<>(DeviceList.getDevices())) {
            if (!device.isIpAdd()) {
                device.delete();
                DeviceList.getDevices().remove(device);
            }
        }
    }

    /** The user's devices in memory, in the order the list shows them. */
    public static List<Device> getDeviceList() {
        return DeviceList.getDevices();
    }

    public static void addDeviceList(List<Device> devices) {
        DeviceList.getDevices().addAll(devices);
    }

    public static Map<String, Device> getDeviceMap() {
        Map<String, Device> map = new LinkedHashMap<>();
        for (Device device : DeviceList.getDevices()) {
            map.put(device.getCid(), device);
        }
        return map;
    }

    /** The device's channels; none for a device not in the list. */
    public static List<SubChannel> getSubChannelList(String uid) {
        Device device = DeviceList.getDevice(uid);
        return device == null ? new ArrayList<>() : device.getSubChannelList();
    }

    /** The device's channels numbered id (an attachment's channel). */
    public static List<SubChannel> getSubChannel(String uid, int id) {
        List<SubChannel> channels = new ArrayList<>();
        for (SubChannel channel : getSubChannelList(uid)) {
            if (channel.getId() == id) {
                channels.add(channel);
            }
        }
        return channels;
    }

    /** The account's favorite groups, as last taken from the cloud into Main.db. */
    public static List<Favorites> getFavoriteList() {
        Map<String, Favorites> groups = new LinkedHashMap<>();
        for (FavoritesChannel channel : SQLite.select().from(FavoritesChannel.class).queryList()) {
            Favorites group = groups.get(channel.getFavoritesName());
            if (group == null) {
                group = new Favorites(channel.getFavoritesName());
                groups.put(channel.getFavoritesName(), group);
            }
            group.getFavoriteChannelList().add(channel);
        }
        return new ArrayList<>(groups.values());
    }

    /** Wakes a sleeping (AOV) device by asking it for its state; the listener gets the answer's code. */
    public static void deviceAwaken(Device device, SimpleLoadListener listener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(device.getCid(), result -> listener.onResult(result.getCode()));
    }
}
