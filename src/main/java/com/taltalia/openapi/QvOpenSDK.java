package com.taltalia.openapi;

import com.google.gson.Gson;
import com.taltalia.shadow.QvMqttDeviceShadowMessage;

import java.util.List;

/**
 * The app's client of the cloud. Device-shadow messages (the state the cloud keeps for each device)
 * arrive as JSON from the cloud's message channel and are handed to the listener the app sets.
 */
public final class QvOpenSDK {
    private static final QvOpenSDK INSTANCE = new QvOpenSDK();

    public interface OnDeviceStatusChangeByShadowListener {
        void onSubscribe(List<QvMqttDeviceShadowMessage> messages);

        void onChange(QvMqttDeviceShadowMessage message);
    }

    public interface OnDeviceOnlineChangeListener {
        void onChange(String uid, boolean online);
    }

    private final Gson gson = new Gson();
    private OnDeviceStatusChangeByShadowListener shadowListener;
    private OnDeviceOnlineChangeListener onlineListener;

    private QvOpenSDK() {
    }

    public static QvOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setOnDeviceStatusChangeByShadow(OnDeviceStatusChangeByShadowListener listener) {
        shadowListener = listener;
    }

    public void setOnDeviceOnlineChangeListener(OnDeviceOnlineChangeListener listener) {
        onlineListener = listener;
    }

    /** A shadow message from the cloud's message channel, as its JSON text. */
    public void onShadowMessage(String json) {
        QvMqttDeviceShadowMessage message = gson.fromJson(json, QvMqttDeviceShadowMessage.class);
        if (shadowListener != null && message != null) {
            shadowListener.onChange(message);
        }
    }

    /** A device's online state as the cloud reports it. */
    public void onDeviceOnlineMessage(String uid, boolean online) {
        if (onlineListener != null) {
            onlineListener.onChange(uid, online);
        }
    }
}
