package com.taltalia.eye.sdk.core.helper;

import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.helper.IpAddDeviceListOnLineHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.qvweb.userauth.bean.response.DeviceListResp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

/**
 * The user's device list as the cloud keeps it, brought into the app's stored list. A device shared
 * with the account that the cloud no longer lists was taken back by its owner: the screens are told.
 */
public final class SdkDeviceCoreHelper {
    private static final SdkDeviceCoreHelper INSTANCE = new SdkDeviceCoreHelper();

    private SdkDeviceCoreHelper() {
    }

    public static SdkDeviceCoreHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The user's devices, in the order the user gave the list. Unless fromCache, they are taken from
     * the cloud and the stored list (Main.db and memory) is brought in line with it; devices added by
     * their address stay. isRefresh also polls the online state of those devices again.
     */
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isRefresh, boolean fromCache) {
        if (fromCache) {
            return Observable.just(new AppComResult<>(0, new ArrayList<>(DeviceManager.getDeviceList())));
        }
        return Observable.create(emitter -> QvOpenSDK.getInstance().getDeviceList(result -> {
            if (result.retSuccess()) {
                List<Device> devices = keep(result.getResult().getContent().getDevices());
                if (isRefresh) {
                    IpAddDeviceListOnLineHelper.getSingleton().refreshOnLineState();
                }
                emitter.onNext(new AppComResult<>(0, devices));
            } else {
                emitter.onNext(new AppComResult<>(result.getCode(), null));
            }
            emitter.onComplete();
        }));
    }

    private static List<Device> keep(List<DeviceListResp.Item> items) {
        Set<String> uids = new HashSet<>();
        for (DeviceListResp.Item item : items == null ? new ArrayList<DeviceListResp.Item>() : items) {
            Device device = DeviceList.getDevice(item.getUid());
            if (device == null) {
                device = new Device();
                device.setCid(item.getUid());
            }
            device.setDeviceName(item.getName());
            device.setIp(item.getIp());
            device.setPort(item.getPort());
            device.setIpAdd(false);
            device.setOnline(item.isOnline());
            device.setType(item.getType());
            device.setChannelNum(item.getChannels());
            device.setDisarmState(item.getDisarm());
            device.setAlarmPush(item.isAlarmPush());
            device.setShareDevice(item.isShare());
            device.setPermission(item.getPermission());
            device.setShareValidUntil(item.getValidUntil());
            device.setAbility(item.getAbility());
            device.setLinkList(item.getLinks());
            device.setShareStatus(item.getShareStatus());
            device.save();
            uids.add(item.getUid());
        }
        DeviceList.reload();
        List<Device> devices = new ArrayList<>();
        for (Device device : DeviceList.getDevices()) {
            if (device.isIpAdd() || uids.contains(device.getCid())) {
                devices.add(device);
            } else {
                device.delete();
                if (device.isShareDevice()) {
                    EventBus.getDefault().post(new DeviceShareCancelEvent(device.getCid()));
                }
            }
        }
        List<Device> sorted = DeviceHelper.getInstance().sortDeviceList(devices);
        DeviceManager.getDeviceList().clear();
        DeviceManager.addDeviceList(sorted != null ? sorted : devices);
        return new ArrayList<>(DeviceManager.getDeviceList());
    }
}
