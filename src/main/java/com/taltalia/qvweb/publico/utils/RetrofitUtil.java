package com.taltalia.qvweb.publico.utils;

import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.device.api.DeviceApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Makes the DeviceApi of a device: Retrofit over one of OkHttpUtil's device clients, addressed to
 * the device's own HTTP service at its ip and port. Request envelopes go out as text; XML replies
 * are read with Simple XML, JSON replies with Gson. Calls run on the io scheduler.
 */
public final class RetrofitUtil {
    private RetrofitUtil() {
    }

    /** The API of a device, made when subscribed; fails when the device has no address. */
    public static Observable<DeviceApi> getDeviceApi(QvDevice device) {
        return Observable.fromCallable(() -> getDirectDeviceApi(device));
    }

    /** Like getDeviceApi, but an HTTP failure arrives as an XML error reply. */
    public static Observable<DeviceApi> getDeviceXmlErrorApi(QvDevice device) {
        return Observable.fromCallable(() -> create(device, device.isSupportTls()
                ? OkHttpUtil.getDeviceCgiWithCustomCAXmlErrorInstance(SDKVariates.applicationContext)
                : OkHttpUtil.getDeviceCgiXmlErrorInstance(SDKVariates.applicationContext)));
    }

    /** With noOpenAuth, requests are never signed, even for a device that asks for it. */
    public static Observable<DeviceApi> getDeviceApiNoOpenAuth(QvDevice device, boolean noOpenAuth) {
        return Observable.fromCallable(() -> create(device, noOpenAuth ? plainClient(device) : client(device)));
    }

    /** The API used to unbind a device: no request tracing, since the device is being let go. */
    public static Observable<DeviceApi> getUnbindDeviceApi(QvDevice device) {
        return Observable.fromCallable(() -> create(device, device.isSupportTls()
                ? OkHttpUtil.getDeviceCgiWithCustomCAInstance2() : OkHttpUtil.getDeviceCgiInstance2()));
    }

    /** The API of a device at once, for the calls that block (Call.execute). */
    public static DeviceApi getDirectDeviceApi(QvDevice device) {
        return create(device, client(device));
    }

    /**
     * An API with a connection of its own for one recording search, or null when the device has
     * no address. close() frees the connection.
     */
    public static RecordQueryDeviceApi createRecordQueryDeviceApi(QvDevice device) {
        if (baseUrl(device) == null) {
            return null;
        }
        OkHttpClient client = OkHttpUtil.createRecordQueryCgiClient(device);
        return new RecordQueryDeviceApi(create(device, client), client);
    }

    private static OkHttpClient client(QvDevice device) {
        boolean signed = SDKConfig.IS_OPEN_AUTH && (device.isIpDeviceSupportAuth
                || (device.getQvDeviceAbility() != null && device.getQvDeviceAbility().isSupportDeviceHttpAuth()));
        return signed ? OkHttpUtil.getDeviceCgiAuthInstance(device) : plainClient(device);
    }

    private static OkHttpClient plainClient(QvDevice device) {
        return device.isSupportTls() ? OkHttpUtil.getDeviceCgiWithCustomCAInstance(SDKVariates.applicationContext)
                : OkHttpUtil.getDeviceCgiInstance(SDKVariates.applicationContext);
    }

    private static String baseUrl(QvDevice device) {
        if (device == null || device.getIp() == null || device.getIp().isEmpty()) {
            return null;
        }
        String scheme = device.isSupportTls() ? "https://" : "http://";
        return scheme + device.getIp() + (device.getPort() > 0 ? ":" + device.getPort() : "") + "/";
    }

    private static DeviceApi create(QvDevice device, OkHttpClient client) {
        String baseUrl = baseUrl(device);
        if (baseUrl == null) {
            throw new IllegalStateException("device " + (device == null ? null : device.getUmid()) + " has no address");
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(DeviceApi.class);
    }

    /** A DeviceApi on a client of its own; close() drops the client's connection and threads. */
    public static final class RecordQueryDeviceApi {
        private final DeviceApi deviceApi;
        private final OkHttpClient client;

        RecordQueryDeviceApi(DeviceApi deviceApi, OkHttpClient client) {
            this.deviceApi = deviceApi;
            this.client = client;
        }

        public DeviceApi getDeviceApi() {
            return deviceApi;
        }

        public void close() {
            client.connectionPool().evictAll();
            client.dispatcher().executorService().shutdown();
        }
    }
}
