/*
 * Polls the online state of address-added devices on one background thread and reports each
 * change. refreshOnLineState replaces any running poller. checkAll then tries each such device's
 * address and, on a change, stores the state and posts an event naming the device. isReachable
 * also serves DeviceHelper's one-off check.
 */
package com.taltalia.eye.publico.helper;

import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceList;
import com.taltalia.eye.publico.event.MessageDeviceShadowChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Devices added by their network address have no cloud to report them online: their state is polled
 * by connecting to each device's address, at once and then every {@link #PERIOD_SECONDS} seconds.
 */
public final class IpAddDeviceListOnLineHelper {
    private static final IpAddDeviceListOnLineHelper SINGLETON = new IpAddDeviceListOnLineHelper();
    private static final int PERIOD_SECONDS = 30;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private ScheduledExecutorService poller;

    private IpAddDeviceListOnLineHelper() {
    }

    public static IpAddDeviceListOnLineHelper getSingleton() {
        return SINGLETON;
    }

    public synchronized void refreshOnLineState() {
        // Stopping first means repeated calls still leave only one poller running.
        stopOnlineState();
        poller = Executors.newSingleThreadScheduledExecutor();
        // With a fixed delay, the next round starts 30 s after the last one ends, so slow connects
        // of up to 3 s each never overlap rounds.
        poller.scheduleWithFixedDelay(this::checkAll, 0, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void stopOnlineState() {
        if (poller != null) {
            poller.shutdownNow();
            poller = null;
        }
    }

    private void checkAll() {
        for (Device device : new ArrayList<>(DeviceList.getDevices())) {
            if (!device.isIpAdd()) {
                continue;
            }
            boolean online = isReachable(device.getIp(), device.getPort());
            // Only a change is saved and posted, so unchanged devices cause no event.
            if (online != device.isOnline()) {
                device.setOnline(online);
                device.update();
                EventBus.getDefault().post(new MessageDeviceShadowChangeEvent(device.getCid()));
            }
        }
    }

    static boolean isReachable(String ip, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }
}
