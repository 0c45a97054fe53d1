package com.taltalia.eye.publico.manager;

import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.entity.Favorites;
import com.taltalia.eye.publico.entity.FavoritesChannel;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The user's devices: their state and the background work done for them. */
public final class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private static ExecutorService executor;

    /** What each channel's player said of its PTZ ("cid:channel" → the ability list). */
    private final Map<String, List<Integer>> deviceEnablePtzStateMap = new ConcurrentHashMap<>();
    /** The preview's windows when it was last left: their channels, and which had sound on. */
    private final Map<Integer, ChannelCard> lastCardMap = new ConcurrentHashMap<>();
    private final Map<Integer, Boolean> lastConvertNeedAudioMap = new ConcurrentHashMap<>();
    private final Map<Integer, SubChannel> channelMap = new ConcurrentHashMap<>();

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public Map<String, List<Integer>> getDeviceEnablePtzStateMap() {
        return deviceEnablePtzStateMap;
    }

    public Map<Integer, ChannelCard> getLastCardMap() {
        return lastCardMap;
    }

    public Map<Integer, Boolean> getLastConvertNeedAudioMap() {
        return lastConvertNeedAudioMap;
    }

    public Map<Integer, SubChannel> getChannelMap() {
        return channelMap;
    }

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

    /** The device's channel numbered id; null when the device or the channel is not there. */
    public static SubChannel getSubChannel(String uid, int id) {
        for (SubChannel channel : getSubChannelList(uid)) {
            if (channel.getId() == id) {
                return channel;
            }
        }
        return null;
    }

    /** The part of a device that a search or download names by its code (a channel's number). */
    public static SubDevice getSubDevice(String uid, String subCode) {
        try {
            return getSubChannel(uid, Integer.parseInt(subCode));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The channels the cards name, of the devices still in the list, in the cards' order; with copy
     * each is a window's own copy, so what a window changes of it stays in that window.
     */
    public static List<SubChannel> getSubChannelListFromChannelCardList(List<ChannelCard> cards, boolean copy) {
        List<SubChannel> channels = new ArrayList<>();
        if (cards == null) {
            return channels;
        }
        for (ChannelCard card : cards) {
            SubChannel channel = getSubChannel(card.getCid(), card.getChannelNo());
            if (channel != null) {
                channels.add(copy ? channel.copy() : channel);
            }
        }
        return channels;
    }

    public static List<SubChannel> getSubChannelListFromChannelCardList(List<ChannelCard> cards) {
        return getSubChannelListFromChannelCardList(cards, true);
    }

    /** The channels of a favorite group that are still in the device list. */
    public static List<SubChannel> getSubChannelListFromFavoritesChannelList(List<FavoritesChannel> favorites, boolean copy) {
        List<ChannelCard> cards = new ArrayList<>();
        for (FavoritesChannel favorite : favorites) {
            cards.add(new ChannelCard(favorite.getCid(), favorite.getChannelNo()));
        }
        return getSubChannelListFromChannelCardList(cards, copy);
    }

    /** The devices shared with the account that wait for it to take them up. */
    public static List<Device> getWaitAcceptShareDevList() {
        List<Device> devices = new ArrayList<>();
        for (Device device : DeviceList.getDevices()) {
            if (device.isShareDevice() && device.getShareStatus() == 0) {
                devices.add(device);
            }
        }
        return devices;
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
