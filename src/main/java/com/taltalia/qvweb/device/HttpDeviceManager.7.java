package com.taltalia.qvweb.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.utils.EmitterUtils;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvweb.device.api.DeviceApi;
import com.taltalia.qvweb.device.bean.respond.DeviceInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkAccessControlInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkCloud;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkEmailInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceNetworkHttpsInfoResp;
import com.taltalia.qvweb.device.bean.respond.DeviceQrCodeResp;
import com.taltalia.qvweb.device.bean.respond.DeviceUpgradeVersionResp;
import com.taltalia.qvweb.device.bean.respond.GetIndicatorLedResp;
import com.taltalia.qvweb.device.bean.respond.GetNetworkConfigResp;
import com.taltalia.qvweb.device.bean.respond.GetSystemGeneralResp;
import com.taltalia.qvweb.device.entity.QvDeviceInfo;
import com.taltalia.qvweb.device.entity.QvDeviceLatestVersionInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import java.util.ArrayList;
import java.util.List;

/**
 * Each device query is split into three helpers: request* builds the CGI request through
 * DeviceRequestHelp and sends it with DeviceApi, emit* turns the response into one onNext followed
 * by onComplete or into a single onError, and create* wraps emit* in Observable.create so the work
 * happens only on subscription.
 */
public class HttpDeviceManager extends HttpBaseManager {

    private static ObservableSource requestDeviceGeneralSettingInfo(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getDeviceGeneralInfo(DeviceRequestHelp.getDeviceGeneralSettingInfo(device, channelId));
    }

    private void emitGeneralSettingInfo(GetSystemGeneralResp resp, ObservableEmitter emitter) throws Exception {
        dealGetSystemGeneralResp(emitter, resp);
    }

    private ObservableSource createGeneralSettingInfoSource(GetSystemGeneralResp resp) throws Exception {
        return Observable.create(emitter -> emitGeneralSettingInfo(resp, emitter));
    }

    private static ObservableSource requestDeviceIndicatorLed(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceIndicatorLed(DeviceRequestHelp.getDeviceIndicatorLedSwitch(device));
    }

    /**
     * The raw device error code is put into the exception message without conversion. The response
     * is expected to have a body.
     */
    private static void emitDeviceIndicatorLed(GetIndicatorLedResp resp, ObservableEmitter emitter) throws Exception {
        int error = resp.getBody().getError();
        if (error != 0) {
            emitter.onError(new Exception("get indicator led switch failed, error=" + error));
            return;
        }
        emitter.onNext(resp.convertToQvDeviceIndicatorLedInfo());
        emitter.onComplete();
    }

    private static ObservableSource createDeviceIndicatorLedSource(GetIndicatorLedResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceIndicatorLed(resp, emitter));
    }

    private static ObservableSource requestDeviceInfo(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceInfo(DeviceRequestHelp.getDeviceInfo(device));
    }

    /**
     * A nonzero device error goes to EmitterUtils unconverted. On success only the MAC, version,
     * release date and model are kept.
     */
    private static void emitDeviceInfo(DeviceInfoResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        DeviceInfoResp.Info content = resp.getBody().getContent().getInfo();
        emitter.onNext(new QvDeviceInfo(content.getMac(), content.getVersion(), content.getReleaseDate(), content.getModel()));
        emitter.onComplete();
    }

    private static ObservableSource createDeviceInfoSource(DeviceInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceInfo(resp, emitter));
    }

    private static ObservableSource requestDeviceLatestVersion(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device));
    }

    private static void emitDeviceLatestVersion(DeviceUpgradeVersionResp resp, ObservableEmitter emitter) throws Exception {
        // A missing response or body is reported as code -7, and a nonzero device error is passed
        // through convertCgiError before reaching the emitter.
        if (resp == null || resp.getBody() == null) {
            EmitterUtils.onError(emitter, -7);
            return;
        }
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
            return;
        }
        DeviceUpgradeVersionResp.Content content = resp.getBody().getContent();
        // The release time falls back to timeVsu when time is null or empty, since
        // TextUtils.isEmpty treats both the same. For example, time "" and timeVsu "A" gives "A",
        // while time "B" gives "B" whatever timeVsu holds.
        QvDeviceLatestVersionInfo latestVersionInfo = new QvDeviceLatestVersionInfo(resp.getBody().getContent().getVersion(), TextUtils.isEmpty(content.getTime())? content.getTimeVsu() : content.getTime());
        emitter.onNext(latestVersionInfo);
        emitter.onComplete();
    }

    private static ObservableSource createDeviceLatestVersionSource(DeviceUpgradeVersionResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceLatestVersion(resp, emitter));
    }

    private static ObservableSource requestDeviceLatestVersionWithIndex(QvDevice device, int channelId, DeviceApi api) throws Exception {
        return api.getDeviceLatestVersion(DeviceRequestHelp.getDeviceLatestVersion(device, channelId));
    }

    /**
     * Unlike emitDeviceLatestVersion, the body is read without a null check and the device error
     * is passed on unconverted.
     */
    private static void emitDeviceLatestVersionWithIndex(DeviceUpgradeVersionResp resp, ObservableEmitter emitter) throws Exception {
        if (resp.getBody().getError() != 0) {
            EmitterUtils.onError(emitter, resp.getBody().getError());
            return;
        }
        DeviceUpgradeVersionResp.Content content = resp.getBody().getContent();
        // Same time fallback as the unindexed version: time first, then timeVsu when time is null
        // or empty.
        QvDeviceLatestVersionInfo latestVersionInfo = new QvDeviceLatestVersionInfo(resp.getBody().getContent().getVersion(), TextUtils.isEmpty(content.getTime())? content.getTimeVsu() : content.getTime());
        emitter.onNext(latestVersionInfo);
        emitter.onComplete();
    }

    private static ObservableSource createDeviceLatestVersionWithIndexSource(DeviceUpgradeVersionResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceLatestVersionWithIndex(resp, emitter));
    }

    private static ObservableSource requestDeviceNetWorkCLoud(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceNetWorkCLoud(DeviceRequestHelp.getDeviceNetWorkCLoud(device));
    }

    private void emitDeviceNetWorkCLoud(DeviceNetworkCloud resp, ObservableEmitter emitter) throws Exception {
        dealGetDeviceCloudNetWorkCloud(emitter, resp);
    }

    private ObservableSource createDeviceNetWorkCLoudSource(DeviceNetworkCloud resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetWorkCLoud(resp, emitter));
    }

    /**
     * This sends the same request as requestDeviceNetWorkCLoud. Only the handler used on the
     * response differs.
     */
    private static ObservableSource requestDeviceNetWorkCloudQrcode(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceNetWorkCLoud(DeviceRequestHelp.getDeviceNetWorkCLoud(device));
    }

    private void emitDeviceNetWorkCloudQrcode(DeviceNetworkCloud resp, ObservableEmitter emitter) throws Exception {
        dealGetDeviceCloudNetWorkCloudqrcode(emitter, resp);
    }

    private ObservableSource createDeviceNetWorkCloudQrcodeSource(DeviceNetworkCloud resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetWorkCloudQrcode(resp, emitter));
    }

    private static ObservableSource requestDeviceNetworkAccessControlInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetworkAccessControlInfo(DeviceRequestHelp.getDeviceNetworkAccessControlInfo(device, channelID));
    }

    /**
     * The try/catch sends any exception thrown while reading the response to onError through
     * EmitterUtils, so it does not escape the create lambda. On success the whole response is
     * emitted, not just its content.
     */
    private static void emitDeviceNetworkAccessControlInfo(DeviceNetworkAccessControlInfoResp resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkAccessControlInfoSource(DeviceNetworkAccessControlInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkAccessControlInfo(resp, emitter));
    }

    private static ObservableSource requestDeviceNetworkCloudInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetWorkCLoud(DeviceRequestHelp.getDeviceNetWorkCLoud(device, channelID));
    }

    /**
     * This has the same checks as the access-control handler: -7 for a missing response or body,
     * and convertCgiError for device errors. The full response is emitted.
     */
    private static void emitDeviceNetworkCloudInfo(DeviceNetworkCloud resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkCloudInfoSource(DeviceNetworkCloud resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkCloudInfo(resp, emitter));
    }

    private static ObservableSource requestDeviceNetworkConfig(QvDevice device, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfig(device));
    }

    /**
     * A missing body is reported as -1 rather than the -7 used by other handlers, and a device
     * error is passed on unconverted.
     */
    private static void emitDeviceNetworkConfig(GetNetworkConfigResp resp, ObservableEmitter emitter) throws Exception {
        GetNetworkConfigResp.Body body = resp.getBody();
        if (body == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        int error = body.getError();
        if (error == 0) {
            QvDevice toDevice = new QvDevice();
            GetNetworkConfigResp.Network network = body.getContent().getNetwork();
            toDevice.setIp(network.getAddress());
            toDevice.setDhcp(network.isIdhcp());
            toDevice.setSubmask(network.getSubmask());
            toDevice.setGateway(network.getGateway());
            // DNS fields are set only when non-empty, so an empty device value does not replace
            // the QvDevice default.
            if (!TextUtils.isEmpty(network.getDns())) toDevice.setDns(network.getDns());
            if (!TextUtils.isEmpty(network.getSecondarydns())) toDevice.setSecondarydns(network.getSecondarydns());
            emitter.onNext(toDevice);
            emitter.onComplete();
        } else {
            EmitterUtils.onError(emitter, error);
        }
    }

    private static ObservableSource createDeviceNetworkConfigSource(GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkConfig(resp, emitter));
    }

    private static ObservableSource requestDeviceNetworkConfigEx(QvDevice device, String devTypes2, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfigEx(device, devTypes2));
    }

    /**
     * devType2 must be non-null because it is compared with equals. The top-level network is
     * always mapped into toDevice first, because the "IOT_IPC" branch emits only that one entry.
     */
    private static void emitDeviceNetworkConfigEx(GetNetworkConfigResp resp, String devType2, ObservableEmitter emitter) throws Exception {
        GetNetworkConfigResp.Body body = resp.getBody();
        if (body == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        int error = body.getError();
        if (error == 0) {
            List<QvDevice> toDeviceList = new ArrayList<>();
            QvDevice toDevice = new QvDevice();
            GetNetworkConfigResp.Network network = body.getContent().getNetwork();
            toDevice.setIp(network.getAddress());
            toDevice.setIpAddress(network.getAddress());
            toDevice.setDhcp(network.isIdhcp());
            toDevice.setSubmask(network.getSubmask());
            toDevice.setGateway(network.getGateway());
            if (!TextUtils.isEmpty(network.getDns())) toDevice.setDns(network.getDns());
            if (!TextUtils.isEmpty(network.getSecondarydns())) toDevice.setSecondarydns(network.getSecondarydns());
            toDeviceList.add(toDevice);

            // For "IOT_IPC" the result is a one-element list holding the top-level address. Other
            // types continue to the per-card list built from base.
            if (devType2.equals("IOT_IPC")) {
                emitter.onNext(toDeviceList);
                emitter.onComplete();
                return;
            }
            GetNetworkConfigResp.Base base = network.getBase();
            if (base != null){
                List<GetNetworkConfigResp.Lan> lan = base.getLanlist().getLan();
                int lanSize = lan.size();
                if (lanSize == 0) return;
                Gson gson = new Gson();
                // The whole lanlist is serialized once and the same JSON string is stored on every
                // entry, so each emitted QvDevice carries every card. For example, two LAN entries
                // give two QvDevice objects, each holding the JSON of both.
                String lanList = gson.toJson(body.getContent().getNetwork().getBase().getLanlist());
                toDevice.setDualNetworkCardStr(lanList);
                List<QvDevice> lanLists = new ArrayList<>();
                // There is one QvDevice per LAN entry. Name, address, MAC, mask and gateway come
                // from the entry, while DNS and the RTSP/HTTP/HTTPS ports come from base and are
                // the same on every entry.
                for (int i = 0; i < lanSize; i++) {
                    QvDevice qvDevice = new QvDevice();
                    GetNetworkConfigResp.Lan mLan = lan.get(i);
                    qvDevice.setDualNetworkCardStr(lanList);
                    qvDevice.setName(mLan.getName());
                    // DHCP is copied only when the entry carries it, so a missing value leaves the
                    // QvDevice default in place.
                    if (mLan.getDhcp() != null) qvDevice.setDhcp(mLan.getDhcp());
                    // Empty DNS strings are skipped so they do not overwrite whatever QvDevice
                    // holds by default.
                    if (!TextUtils.isEmpty(base.getDns())) qvDevice.setDns(base.getDns());
                    if (!TextUtils.isEmpty(base.getSecondarydns())) qvDevice.setSecondarydns(base.getSecondarydns());
                    qvDevice.setIpAddress(mLan.getIpaddress());
                    qvDevice.setMac(mLan.getMac());
                    qvDevice.setSubmask(mLan.getSubnetmask());
                    qvDevice.setGateway(mLan.getGateway());
                    qvDevice.setNetWorkRTSPPort(base.getRtspport());
                    qvDevice.setNetWorkHttpPort(base.getHttpport());
                    qvDevice.setNetWorkHttpsPort(base.getHttpsport());
                    lanLists.add(qvDevice);
                }
                emitter.onNext(lanLists);
                emitter.onComplete();
            }
        }else {
            EmitterUtils.onError(emitter,QvNetDeviceCoreHelper.convertCgiError(error));
        }
    }

    private static ObservableSource createDeviceNetworkConfigExSource(String devTypes2, GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkConfigEx(resp, devTypes2, emitter));
    }

    private static ObservableSource requestDeviceNetworkConfigExWithIndex(QvDevice device, String devTypes2, int channelId, DeviceApi api) throws Exception {
        return api.getDeviceNetworkConfig(DeviceRequestHelp.GetNetworkConfigEx(device, devTypes2, channelId));
    }

    /**
     * This mirrors emitDeviceNetworkConfigEx, and its result has the same shape. It differs only
     * in that its request was built for a specific channel.
     */
    private static void emitDeviceNetworkConfigExWithIndex(GetNetworkConfigResp resp, String devType2, ObservableEmitter emitter) throws Exception {
        GetNetworkConfigResp.Body body = resp.getBody();
        if (body == null) {
            EmitterUtils.onError(emitter, -1);
            return;
        }
        int error = body.getError();
        if (error == 0) {
            List<QvDevice> toDeviceList = new ArrayList<>();
            QvDevice toDevice = new QvDevice();
            GetNetworkConfigResp.Network network = body.getContent().getNetwork();
            toDevice.setIp(network.getAddress());
            toDevice.setIpAddress(network.getAddress());
            toDevice.setDhcp(network.isIdhcp());
            toDevice.setSubmask(network.getSubmask());
            toDevice.setGateway(network.getGateway());
            if (!TextUtils.isEmpty(network.getDns())) toDevice.setDns(network.getDns());
            if (!TextUtils.isEmpty(network.getSecondarydns())) toDevice.setSecondarydns(network.getSecondarydns());
            toDeviceList.add(toDevice);

            if (devType2.equals("IOT_IPC")) {
                emitter.onNext(toDeviceList);
                emitter.onComplete();
                return;
            }
            GetNetworkConfigResp.Base base = network.getBase();
            if (base != null){
                List<GetNetworkConfigResp.Lan> lan = base.getLanlist().getLan();
                int lanSize = lan.size();
                if (lanSize == 0) return;
                Gson gson = new Gson();
                // As in the unindexed version, one JSON copy of the full LAN list is shared by
                // every emitted entry.
                String lanList = gson.toJson(body.getContent().getNetwork().getBase().getLanlist());
                toDevice.setDualNetworkCardStr(lanList);
                List<QvDevice> lanLists = new ArrayList<>();
                for (int i = 0; i < lanSize; i++) {
                    QvDevice qvDevice = new QvDevice();
                    GetNetworkConfigResp.Lan mLan = lan.get(i);
                    qvDevice.setDualNetworkCardStr(lanList);
                    qvDevice.setName(mLan.getName());
                    if (mLan.getDhcp() != null) qvDevice.setDhcp(mLan.getDhcp());
                    if (!TextUtils.isEmpty(base.getDns())) qvDevice.setDns(base.getDns());
                    if (!TextUtils.isEmpty(base.getSecondarydns())) qvDevice.setSecondarydns(base.getSecondarydns());
                    qvDevice.setIpAddress(mLan.getIpaddress());
                    qvDevice.setMac(mLan.getMac());
                    qvDevice.setSubmask(mLan.getSubnetmask());
                    qvDevice.setGateway(mLan.getGateway());
                    qvDevice.setNetWorkRTSPPort(base.getRtspport());
                    qvDevice.setNetWorkHttpPort(base.getHttpport());
                    qvDevice.setNetWorkHttpsPort(base.getHttpsport());
                    lanLists.add(qvDevice);
                }
                emitter.onNext(lanLists);
                emitter.onComplete();
            }
        }else {
            EmitterUtils.onError(emitter,QvNetDeviceCoreHelper.convertCgiError(error));
        }
    }

    private static ObservableSource createDeviceNetworkConfigExWithIndexSource(String devTypes2, GetNetworkConfigResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkConfigExWithIndex(resp, devTypes2, emitter));
    }

    private static ObservableSource requestDeviceNetworkEmailInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetworkEmailInfo(DeviceRequestHelp.getDeviceNetworkEmailInfo(device, channelID));
    }

    /**
     * Beyond the usual checks, a missing content or network section also yields -7. Only the
     * network section is emitted.
     */
    private static void emitDeviceNetworkEmailInfo(DeviceNetworkEmailInfoResp resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            // This guard keeps a successful reply that has no network section from reaching onNext
            // as null.
            if (resp.getBody().getContent() == null || resp.getBody().getContent().getNetwork() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            emitter.onNext(resp.getBody().getContent().getNetwork());
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkEmailInfoSource(DeviceNetworkEmailInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkEmailInfo(resp, emitter));
    }

    private static ObservableSource requestDeviceNetworkHttpsStateInfo(QvDevice device, int channelID, DeviceApi api) throws Exception {
        return api.getDeviceNetworkHttpsStateInfo(DeviceRequestHelp.getDeviceNetworkHttpsStateInfo(device, channelID));
    }

    /**
     * This has the same checks as the access-control handler, and the whole HTTPS response is
     * emitted on success.
     */
    private static void emitDeviceNetworkHttpsStateInfo(DeviceNetworkHttpsInfoResp resp, ObservableEmitter emitter) throws Exception {
        try {
            if (resp == null || resp.getBody() == null) {
                EmitterUtils.onError(emitter, -7);
                return;
            }
            if (resp.getBody().getError() != 0) {
                EmitterUtils.onError(emitter, QvNetDeviceCoreHelper.convertCgiError(resp.getBody().getError()));
                return;
            }
            emitter.onNext(resp);
            emitter.onComplete();
        } catch (Exception e) {
            EmitterUtils.onError(emitter, e);
        }
    }

    private static ObservableSource createDeviceNetworkHttpsStateInfoSource(DeviceNetworkHttpsInfoResp resp) throws Exception {
        return Observable.create(emitter -> emitDeviceNetworkHttpsStateInfo(resp, emitter));
    }

    private static ObservableSource requestDeviceQrCode(QvDevice device, DeviceApi api) throws Exception {
        return api.getQrCode(DeviceRequestHelp.getDeviceQrCode(device));
    }

    /**
     * This returns "" when the device reports an error or sends no QR code, so callers never
     * receive null. The body must be present.
     */
    private static String parseDeviceQrCode(DeviceQrCodeResp resp) throws Exception {
        String qrCode = resp.getBody().getError() == 0 ? resp.getBody().getContent().getQrCode() : "";
        return  qrCode != null ? qrCode : "";
    }
}
