/*
 * Connects Flutter method-channel calls to the camera SDK for one device, chosen by uid. Each
 * public method sends one or more asynchronous QvDeviceSDK or QvOpenSDK requests, turns the
 * response into a HashMap of plain values, answers Dart through the MethodChannel.Result, and
 * passes the SDK code to the SimpleLoadListener. Several getters cache the object they fetch:
 * network config, general settings with DST, night vision, sound/light control and cloud alarm
 * settings. The matching setter later edits that cached object in place and sends it back, so a
 * setter called before its getter has nothing to edit. Calls that need several requests wrap each
 * one in an RxJava Single, zip them on the io scheduler and deliver the result on the main thread.
 * Setters that may fire several requests wrap the reply in ReplyOnce so that Dart is answered only
 * once.
 */
package com.taltalia.eye.publico.helper

import android.graphics.Bitmap
import android.text.TextUtils

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.taltalia.common.base.App
import com.taltalia.core.R
import com.taltalia.eye.device.config.model.entity.AlarmConfigInfo
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.ConvertUtils
import com.taltalia.eye.publico.util.ImageUtil
import com.taltalia.eye.publico.util.MccMcnOperatorHelper
import com.taltalia.eye.publico.util.QvDeviceSummerTimeUtil
import com.taltalia.eye.publico.util.SharePermissionUtil
import com.taltalia.eye.publico.util.ToastUtils
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvAlarmConfig
import com.taltalia.publico.entity.QvNetworkConfigInfo
import com.taltalia.qvlib.util.LogUtil
import com.taltalia.publico.utils.QvEncrypt
import com.taltalia.qvlib.util.QvMediaStoreUtil
import com.taltalia.qvweb.Alarm.bean.request.AlarmQueryDeviceContent
import com.taltalia.qvweb.device.bean.json.request.DeviceLightImmunityContent
import com.taltalia.qvweb.device.bean.json.request.DeviceWorkModeContent
import com.taltalia.qvweb.device.bean.json.respond.DeviceNightVisionContent
import com.taltalia.qvweb.device.bean.json.respond.GetLightImmunityContent
import com.taltalia.qvweb.device.bean.respond.DeviceAllInfoResp
import com.taltalia.qvweb.device.entity.QvDeviceGeneralSettingInfo
import com.taltalia.qvweb.device.entity.QvDeviceSoundLightControlInfo
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo
import com.taltalia.qvweb.device.entity.QvDeviceVolumeInfo

import io.flutter.plugin.common.MethodChannel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Hashtable

/**
 * The private constructor and the Holder object make this a process-wide singleton, so every
 * Flutter call shares uid and the cached settings below. Nothing here clears the caches, so when
 * uid changes, objects fetched for the previous device stay until a getter replaces them.
 */
class FlutterMethodCallHandler private constructor() {

    companion object {

        /**
         * Holder is initialised once, on first use, so only one instance ever exists.
         */
        fun getInstance(): FlutterMethodCallHandler = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE = FlutterMethodCallHandler()
    }

    /**
     * Id of the device that every request targets, and the key for DeviceManager.getDevice. It is
     * read when each request is sent, so it must be set before any method here is called.
     */
    var uid = ""
    /**
     * Text of the last successful getDeviceQrCode. setDeviceQrCode encodes this value, so it stays
     * empty until getDeviceQrCode has succeeded for the current device.
     */
    var qrcodeInfo = ""
    /**
     * getSmartSwitch (the alarm settings) or getRecordPlan (the record schedule) builds this, and
     * saveAlarmConfigControl edits and sends it.
     */
    var alarmInfo: AlarmConfigInfo? = null
    /**
     * Filled by buildConfigAlarmSingle or by setSoundLightControlInfo. saveSoundLightControl edits
     * the first channel in place and sends the whole object back.
     */
    private var soundLightControlInfo: QvDeviceSoundLightControlInfo? = null
    /**
     * First entry returned by getVsuNetworkConfig. setDeviceNetworkConfig copies its address
     * fields when DHCP is chosen, and updates them after a successful save.
     */
    private var qvNetWorkConfig: QvNetworkConfigInfo? = null
    /**
     * Filled by getDeviceDaylight. setDeviceDaylight edits its dst in place and sends the whole
     * object, so every other general setting it holds is resent unchanged.
     */
    private var deviceGeneralSettingInfo: QvDeviceGeneralSettingInfo? = null
    /**
     * Raw getDeviceAllInfoIot response stored by getRecordPlan and returned by
     * getDeviceAllInfoResp.
     */
    private var deviceAllInfoResp: DeviceAllInfoResp? = null
    /**
     * Filled by buildConfigSingle. setDeviceNightConfig changes only its mode before sending it
     * back.
     */
    private var deviceNightVisionContent: DeviceNightVisionContent? = null
    /**
     * Cloud alarm settings stored by buildConfigAlarmSingle. savePowerAlarm rewrites detailplus of
     * its first device entry and sends the whole content.
     */
    private var alarmQueryContent: AlarmQueryDeviceContent? = null

    /**
     * Builds the device detail map from one getDeviceAllInfo call. Dart is answered only when the
     * request succeeds. The listener gets every code, so a failure reaches the UI through the
     * listener alone.
     */
    fun deviceDetailInfo(result: MethodChannel.Result, listener: SimpleLoadListener) {
        val map = HashMap<String, Any?>()
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            if (it.retSuccess()) {
                map["model"] = it.result.model
                map["version"] = it.result.version
                // Always an empty string here. The code text itself comes from getDeviceQrCode.
                map["qrcode"] = ""
                map["timezone"] = it.result.timeZone
                // Dart always finds both battery keys. With no battery info, power is "" and state
                // is -1.
                if (it.result.batteryInfo != null) {
                    map["power"] = it.result.batteryInfo.power.toString()
                    map["state"] = it.result.batteryInfo.state
                } else {
                    map["power"] = ""
                    map["state"] = -1
                }
                if (it.result.cellularNetworkInfo != null) {
                    // With no module version and no IMEI, the device is treated as wired. It then
                    // gets the localized current-mode label plus IP and MAC instead of the
                    // carrier, signal, ICCID, IMEI and module fields.
                    if (TextUtils.isEmpty(it.result.cellularNetworkInfo.version) && TextUtils.isEmpty(it.result.cellularNetworkInfo.IMEI)) {
                        map["netType"] = App.instances.getString(R.string.key_device_current_currentmode)
                        map["ip"] = it.result.networkConfigInfo.ip.toString()
                        map["mac"] = it.result.mac.toString()
                    } else {
                        map["netType"] = "4G"
                        // The MCC and MNC pair looks up the carrier through MccMcnOperatorHelper.
                        // An unknown pair, or a match with a null operator name, gives an empty
                        // string.
                        val operatorInfo = MccMcnOperatorHelper.getInstance().getOperator(it.result.cellularNetworkInfo.MCC, it.result.cellularNetworkInfo.MNC)
                        if (operatorInfo != null) {
                            map["operator"] = operatorInfo.operator ?: ""
                        } else {
                            map["operator"] = ""
                        }
                        // A non-empty signal is sent as percent text, so "75" becomes "75%". An
                        // empty or null signal becomes "".
                        map["signal"] = if (TextUtils.isEmpty(it.result.cellularNetworkInfo.Signal)) {
                            ""
                        } else {
                            "${it.result.cellularNetworkInfo.Signal}%"
                        }
                        map["iccid"] = it.result.cellularNetworkInfo.ICCID ?: ""
                        map["imei"] = it.result.cellularNetworkInfo.IMEI ?: ""
                        map["netversion"] = it.result.cellularNetworkInfo.version ?: ""
                    }
                } else {
                    // With no cellular info, the cellular keys are empty strings, and ip, mac and
                    // operator are left out of the map.
                    map["netType"] = ""
                    map["signal"] = ""
                    map["iccid"] = ""
                    map["imei"] = ""
                    map["netversion"] = ""
                }
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Runs DeviceHelper.timeSync for the Device of uid. Dart gets 1 only when the code is 0, and
     * the listener gets every code.
     */
    fun syncPhoneTime(result: MethodChannel.Result, listener: SimpleLoadListener) {
        DeviceHelper.getInstance()
            .timeSync(DeviceManager.getDevice(uid)) {
                if (it == 0) {
                    result.success(1)
                }
                listener.onResult(it)
            }
    }

    /**
     * Status poll built from getDeviceAllInfo. netType is always "4G" here, whatever the response
     * holds. Battery and signal are filled the same way as in deviceDetailInfo.
     */
    fun getDeviceStatus(result: MethodChannel.Result, listener: SimpleLoadListener) {
        val map = HashMap<String, Any?>()
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            if (it.retSuccess()) {
                map["netType"] = "4G"
                if (it.result.batteryInfo != null) {
                    map["power"] = it.result.batteryInfo.power.toString()
                    map["state"] = it.result.batteryInfo.state
                } else {
                    map["power"] = ""
                    map["state"] = -1
                }
                if (it.result.cellularNetworkInfo != null) {
                    map["signal"] = if (TextUtils.isEmpty(it.result.cellularNetworkInfo.Signal)) {
                        ""
                    } else {
                        "${it.result.cellularNetworkInfo.Signal}%"
                    }
                }  else {
                    map["signal"] = ""
                }
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }


    /**
     * Requests the network config for the "IOT_IPC" type and caches the first entry for
     * setDeviceNetworkConfig. A null or empty list counts as failure: Dart gets no reply and only
     * the listener sees the code.
     */
    fun getDeviceNetworkConfig(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getVsuNetworkConfig(uid, "IOT_IPC") {
            if (it.retSuccess() && it.result != null && it.result.isNotEmpty()) {
                val map = HashMap<String, Any?>()
                this.qvNetWorkConfig = it.result[0]
                this.qvNetWorkConfig?.let { qvNetWorkConfig->
                    map["type"] = (if (qvNetWorkConfig.isDhcp) 0 else 1)
                    // Any.toString on a null field gives the text "null", so Dart can receive that
                    // string for an unset address.
                    map["ip"] = qvNetWorkConfig.ipaddress.toString()
                    map["gateway"] = qvNetWorkConfig.gateway.toString()
                    map["subMask"] = qvNetWorkConfig.subMask.toString()
                    map["dns"] = qvNetWorkConfig.dns.toString()
                    map["secondaryDns"] = qvNetWorkConfig.secondarydns.toString()
                }
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Unlike most getters, this one always answers Dart. It falls back to false when the request
     * fails or the device reports no cellular info.
     */
    fun getShowDeviceNetWorkConfig(result: MethodChannel.Result, listener: SimpleLoadListener) {
        val map = HashMap<String, Any?>()
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            if (it.retSuccess() && it.result.cellularNetworkInfo != null) {
                // wired settings only when the device reports no cellular module
                map["isSupportWiredNetworkSettings"] =
                    TextUtils.isEmpty(it.result.cellularNetworkInfo.version) && TextUtils.isEmpty(it.result.cellularNetworkInfo.IMEI)
            } else {
                // Failure and missing cellular info are handled alike: wired settings are not
                // offered.
                map["isSupportWiredNetworkSettings"] = false
            }
            result.success(map)
            listener.onResult(it.code)
        }
    }

    /**
     * Always answers Dart. On success the capacities come from totalSum and freeSum. On failure
     * Dart gets a map with no card, blank capacities and errorType 0.
     */
    fun getTFCardInfo(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                map["totalCapacity"] = it.result.totalSum
                map["currentCapacity"] = it.result.freeSum
                // The formatting flag is checked before the card list. A formatting device is
                // reported as having a card, with errorType 1, whatever the list says.
                if (it.result.isFormatting) {
                    map["isExistence"] = true
                    map["errorType"] = 1
                } else if (!it.result.tfCardInfoList.isNullOrEmpty()) {
                    map["isExistence"] = it.result.tfCardInfoList[0].isExist
                    // Maps the first card's status to the error codes sent to Dart: status 4 gives
                    // 4, 1 gives 2, 5 gives 3, and any other gives 0. For example, a card with
                    // status 1 reaches Dart as errorType 2.
                    val errorType = when {
                        it.result.tfCardInfoList[0].status == 4 -> 4
                        it.result.tfCardInfoList[0].status == 1 -> 2
                        it.result.tfCardInfoList[0].status == 5 -> 3
                        it.result.isFormatting -> 1
                        else -> 0
                    }
                    map["errorType"] = errorType
                } else {
                    // Without a card list, the device is reported as having no card, with
                    // errorType 0.
                    map["errorType"] = 0
                    map["isExistence"] = false
                }
                result.success(map)
            } else {
                val map = HashMap<String, Any?>()
                map["isExistence"] = false
                map["totalCapacity"] = ""
                map["currentCapacity"] = ""
                map["errorType"] = 0
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Fetches all info only to learn the first card's id, then formats that storage. Dart gets 1
     * when the format code is 0, and 0 otherwise. If there is no card list or the first request
     * fails, the listener gets -1 rather than the SDK code.
     */
    fun formatTFcard(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance()
            .getDeviceAllInfo(uid)
        {
            if(it.retSuccess()){
                if (!it.result.tfCardInfoList.isNullOrEmpty()) {
                    QvDeviceSDK.getInstance()
                        .formatDeviceStorage(uid, it.result.tfCardInfoList[0].id)
                    { code ->
                        result.success(if(code == 0) 1 else 0)
                        listener.onResult(code)
                    }
                } else {
                    listener.onResult(-1)
                    result.success(0)
                }
            }else{
                result.success(0)
                listener.onResult(-1)
            }
        }
    }

    /**
     * Dart is always answered: 1 when the start code is 0, otherwise 0. The listener gets the raw
     * code.
     */
    fun startUpgradeDeviceVersion(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().startUpgrade(uid) {
            result.success(if (it == 0) 1 else 0)
            listener.onResult(it)
        }
    }

    /**
     * Takes no listener and always answers. A failed request is reported as process -2, and a
     * successful one passes the SDK's progress value through.
     */
    fun getDeviceUpgradeProcess(result: MethodChannel.Result) {
        val map = HashMap<String, Any?>()
        QvDeviceSDK.getInstance().getUpgradeProcess(uid) {
            if (it.retSuccess()) {
                map["process"] = it.result
            } else {
                map["process"] = -2
            }
            result.success(map)
        }
    }
    /**
     * Only the status field of the response is passed on. On failure Dart gets no reply and the
     * listener gets the code.
     */
    fun getDeviceUpgradeState(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getUpgradeStatus(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                map["upgradestatus"] = it.result.status
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }
    /**
     * Only the version field is passed on. On failure only the listener hears about it.
     */
    fun getDeviceUpgradeVersion(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getUpgradeVersion(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                map["version"] = it.result.version
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Dart gets true only when modifyAuthCode reports 0. The listener built here is the only path
     * to the reply, and no loading listener is involved.
     */
    fun modUserPassword(oldPassword: String, newPassword: String, result: MethodChannel.Result) {
        val listener = SimpleLoadListener { code: Int ->
            result.success(code==0)
        }
        val device = DeviceManager.getDevice(uid)
        // When config state 36 is set, the secure ability info is fetched first, using the new
        // password, and its result goes into the longer modifyAuthCode overload. Otherwise the
        // shorter overload is called directly.
        if (device.getConfigState(36)) {
            QvDeviceSDK.getInstance().getDeviceSecureAbilityInfo(device.cid, -1, newPassword) {
                QvDeviceSDK.getInstance().modifyAuthCode(device.cid, oldPassword, newPassword, it.result, -1, listener)
            }
        } else {
            QvDeviceSDK.getInstance().modifyAuthCode(device.cid, oldPassword, newPassword, -1, listener)
        }
    }

    /**
     * Dart always gets 1, even when the reboot request returns an error code. Only the listener
     * sees that code.
     */
    fun setDeviceReboot(result: MethodChannel.Result, listener: SimpleLoadListener){
        QvDeviceSDK.getInstance().setDeviceReboot(uid) {
            result.success(1)
            listener.onResult(it)
        }
    }

    /**
     * Collects night vision, indicator LED and, where supported, light immunity settings in one
     * zipped request, then flattens them into a single map for Dart. A missing device gives a
     * DEVICE_NULL error and -1 to the listener.
     */
    fun getDeviceNightConfig(result: MethodChannel.Result, listener: SimpleLoadListener) {
        val device = DeviceManager.getDevice(uid)
        if (device == null) {
            result.error("DEVICE_NULL", "Device not found", null)
            listener.onResult(-1)
            return
        }
        // -1 means light-immunity support is not yet known. All info is fetched, 1 or 0 is stored
        // on the Device, and the method calls itself again, which now skips this branch. A failed
        // fetch sends an error to Dart and the SDK code to the listener.
        if(device.isSupportLightImmunity == -1){
            QvDeviceSDK.getInstance().getDeviceAllInfo(uid){allInfoResult->
                if(allInfoResult.retSuccess()){
                    device.isSupportLightImmunity = (if(allInfoResult.result.isSupportLightimmunity) 1 else 0)
                    getDeviceNightConfig(result,listener)
                }else{
                    result.error("GET_ALL_INFO_FAILED", "Failed to get device all info", null)
                    listener.onResult(allInfoResult.code)
                }
            }
            return
        }
        // The value stored above chooses between the two-request and the three-request zip. The
        // SDK calls are subscribed on the io scheduler, and both callbacks below run on the main
        // thread.
        val single = buildConfigSingle(device.isSupportLightImmunity == 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribe(
            { configMap ->
                val hashMap = HashMap<String, Any?>()

                val nightMap = configMap["nightMap"] as? DeviceNightVisionContent
                // "IR" gives 0, "Color" gives 1, and any other or missing mode gives -1. The raw
                // mode string is also sent as nightVisionMode.
                val nightType = if (nightMap?.mode == "IR") 0 else if (nightMap?.mode == "Color") 1 else -1
                hashMap["hasClearVideo"] = nightMap?.isSupportNightVisionHdMode ?: false
                hashMap["signalLamp"] = nightMap?.isSupportLedSignalMode ?: false
                hashMap["nightModeType"] = nightType
                hashMap["nightVisionMode"] = nightMap?.mode ?: ""
                hashMap["optionalModes"] = nightMap?.availableMode ?: emptyList<String>()

                val lightMap = configMap["lightMap"] as? GetLightImmunityContent
                // Without light immunity there is no lightMap, and toString on the null field
                // sends the text "null" for both keys.
                hashMap["LightImmunityOptions"] = lightMap?.options.toString()
                hashMap["current"] = lightMap?.current.toString()

                val soundLight = configMap["soundLight"]
                (soundLight as? Int)?.let {
                    hashMap["soundLight"] = it
                    hashMap["isSupportSoundLight"] = it != -1 // non-aovDevice = -1
                }
                // The listener is told first, then Dart gets the map, on the main thread.
                listener.onResult(0)
                result.success(hashMap)
            },
            { _ ->
                listener.onResult(-1)
                // Any failed source of the zip ends here. Dart gets an empty string instead of an
                // error, and the listener gets -1.
                result.success("")
            }
        )
    }

    /**
     * Wraps each SDK callback in a Single so the requests can be zipped. Zip emits only after
     * every source succeeds, and the first error fails the whole result. The map keys are the ones
     * getDeviceNightConfig looks up.
     */
    private fun buildConfigSingle(isSupport: Boolean): Single<Map<String, Any?>> {
        val nindSingle = Single.create<Any> { emitter ->
            QvDeviceSDK.getInstance().getDeviceNightVision(uid) { result ->
                if (result.retSuccess()) {
                    // Cached here so that setDeviceNightConfig can later change only the mode and
                    // send the rest back unchanged.
                    deviceNightVisionContent = result.result
                    emitter.onSuccess(result.result)
                } else {
                    emitter.onError(Exception("Night vision error: ${result.code}"))
                }
            }
        }

        // Only AOV devices are asked for the LED switch. Other devices succeed at once with -1, so
        // the zip still completes.
        val soundSingle = Single.create<Any> { emitter ->
            val device = DeviceManager.getDevice(uid)
            if (device != null && device.getDeviceAbility()?.isAovDevice() == true) {
                QvDeviceSDK.getInstance().getIndicatorLedSwitch(uid) { result ->
                    if (result.retSuccess()) {
                        LogUtil.e("ferro","====${result.result.body.content.ledstatus.value}==")
                        // "led_on" gives 1 and any other value gives 0. These are the same strings
                        // setLightEnable sends.
                        emitter.onSuccess(if (result.result.body.content.ledstatus.value == "led_on") 1 else 0)
                    } else {
                        emitter.onError(Exception("Indicator LED error: ${result.code}"))
                    }
                }
            } else {
                emitter.onSuccess(-1)
            }
        }


        // The light-immunity request is added only for supporting devices. Otherwise the map has
        // no lightMap key and getDeviceNightConfig falls back to null values.
        return if (isSupport) {
            val lightSingle = Single.create<Any> { emitter ->
                QvDeviceSDK.getInstance().getDeviceLightImmunityQv(uid) { result ->
                    if (result.retSuccess()) {
                        emitter.onSuccess(result.result)
                    } else {
                        emitter.onError(Exception("Light immunity error: ${result.code}"))
                    }
                }
            }

            Single.zip(nindSingle, lightSingle, soundSingle) { n, l, s ->
                mapOf(
                    "nightMap" to n,
                    "lightMap" to l,
                    "soundLight" to s
                )
            }
        } else {
            Single.zip(nindSingle, soundSingle) { n, s ->
                mapOf(
                    "nightMap" to n,
                    "soundLight" to s
                )
            }
        }
    }

    /**
     * Lists the alarm channels with name, id and a thumbnail read from disk. The thumbnail path is
     * the SDK thumbnail directory, then sha256 of uid, "_" and the channel id, then ".jpg". For
     * example, uid abc and channel 1 hash the text "abc_1".
     */
    fun getDeviceChannelName(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getAlarmChannel(uid) {
            if (it.retSuccess()) {
                val bodyArray = ArrayList<Any>()
                it.result.channelList.forEach { channel ->
                    bodyArray.add(
                        mapOf(
                            "name" to channel.name.toString(),
                            "id" to channel.id.toString(),
                            "snapshot" to ConvertUtils.fileToByteArray(
                                QvOpenSDK.getInstance()
                                    .addressThumbnailDir + QvEncrypt.sha256(uid + "_" + channel.id) + ".jpg"
                            )
                        )
                    )
                }
                // Channels are wrapped in a map under "channels". Dart is answered only on
                // success.
                result.success(mapOf("channels" to bodyArray))
            }
            listener.onResult(it.code)
        }
    }

    fun setDeviceChannelName(
        channelNo: String,
        name: String,
        result: MethodChannel.Result,
        listener: SimpleLoadListener
    ) {
        // Renames one channel. Dart gets 1 only on code 0, and the listener gets every code.
        QvDeviceSDK.getInstance().setAlarmChannel(uid, channelNo, name) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    /**
     * Reads the video, flip, audio and privacy fields from all info. infraredLightMode 0, 1 and 2
     * become "on", "off" and "auto". Any other value leaves dayNightMode out of the map.
     */
    fun getDeviceControl(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                map["videoOnOff"] = it.result.videoSwitchState
                map["flipImage"] = it.result.screenFilpState
                map["audioRecording"] = it.result.audiocodec
                map["privateMode"] = it.result.isSupportPrivacyMode
                when (it.result.infraredLightMode) {
                    0 -> {
                        map["dayNightMode"] = "on"
                    }
                    1 -> {
                        map["dayNightMode"] = "off"
                    }
                    2 -> {
                        map["dayNightMode"] = "auto"
                    }
                }
                LogUtil.e("ferro", "==533=map= $map")
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Sends one SDK request for each recognised key and ignores any other key. Through ReplyOnce,
     * Dart gets 1 from the first request that returns 0. The listener is called once per request
     * with its own code, and if no request succeeds Dart gets no reply.
     */
    fun setDeviceControl(map: Map<*, *>, reply: MethodChannel.Result, listener: SimpleLoadListener) {
        val result = ReplyOnce(reply)
        for (m in map) {
            when (m.key) {
                "videoOnOff" -> {
                    // The casts expect the types Dart sends for each key (Int for the switches,
                    // String for dayNightMode). Any other type throws ClassCastException before a
                    // request goes out.
                    val videoOnOff = m.value as Int
                    QvDeviceSDK.getInstance().setVideoSwitchState(uid, videoOnOff) {
                        if (it == 0) {
                            result.success(1)
                        }
                        listener.onResult(it)
                    }
                }
                "flipImage" -> {
                    val filpStatus = m.value as Int
                    QvDeviceSDK.getInstance().setScreenFlipState(uid, filpStatus) {
                        if (it == 0) {
                            result.success(1)
                        }
                        listener.onResult(it)
                    }
                }
                "audioRecording" -> {
                    val enable = m.value as Int
                    QvDeviceSDK.getInstance()
                        .setAudioRecording(uid, 1, enable) {
                            if (it == 0) {
                                result.success(1)
                            }
                            listener.onResult(it)
                        }
                }
                "dayNightMode" -> {
                    val realMode = m.value as String
                    // The reverse of getDeviceControl's mapping: "on" gives 0, "off" gives 1, and
                    // anything else, including "auto", gives 2.
                    val mode = when {
                        "on".equals(realMode) -> {
                            0
                        }
                        "off".equals(realMode) -> {
                            1
                        }
                        else -> {
                            2
                        }
                    }
                    QvDeviceSDK.getInstance().setInfraredLight(uid, mode) {
                        if (it == 0) {
                            result.success(1)
                        }
                        listener.onResult(it)
                    }
                }
            }
        }
    }

    /**
     * Lets other code seed the cache that saveSoundLightControl edits, without calling
     * getAlarmInfo first.
     */
    fun setSoundLightControlInfo(soundLightControlInfo: QvDeviceSoundLightControlInfo?) {
        this.soundLightControlInfo = soundLightControlInfo
    }

    /**
     * Seeds or replaces the cache that setDeviceNetworkConfig reads in DHCP mode.
     */
    fun setQvNetWorkConfig(qvNetWorkConfig: QvNetworkConfigInfo?) {
        this.qvNetWorkConfig = qvNetWorkConfig
    }

    fun getQvNetWorkConfig(): QvNetworkConfigInfo? {
        return qvNetWorkConfig
    }

    /**
     * Passes on the device's time and time zone from all info, as the SDK returns them. Dart is
     * answered only on success.
     */
    fun getDeviceTime(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceAllInfo(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                map["deviceTime"] = it.result.timeDate
                map["timeZone"] = it.result.timeZone
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Seeds the object that setDeviceDaylight edits and sends.
     */
    fun setDeviceGeneralSettingInfo(deviceGeneralSettingInfo: QvDeviceGeneralSettingInfo?) {
        this.deviceGeneralSettingInfo = deviceGeneralSettingInfo
    }

    fun getDeviceGeneralSettingInfo(): QvDeviceGeneralSettingInfo? {
        return deviceGeneralSettingInfo
    }

    /**
     * Fetches the general settings, caches them for setDeviceDaylight and turns the DST part into
     * maps Dart can edit. When dst is null, Dart gets an empty map.
     */
    fun getDeviceDaylight(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceGeneralSettingInfo(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                val dateMap = HashMap<String, Any?>()
                this.deviceGeneralSettingInfo = it.result
                val dst = it.result.dst
                // Inside run, the bare startWeek, startDay and similar names are fields of dst.
                // The "0" replacements below are therefore written into the cached object, and
                // setDeviceDaylight later sends "1" unless Dart overrides them. For example, a
                // stored startWeek "0" is shown and later saved as "1".
                dst?.run {
                    map["enabled"] = it.result.dst.isEnabled.toString()
                    val type = it.result.dst.type
                    dateMap["value"] = type
                    map["type"] = dateMap
                    if (startWeek == "0") {
                        startWeek = "1"
                    }
                    if (endWeek == "0") {
                        endWeek = "1"
                    }
                    if (startDay == "0") {
                        startDay = "1"
                    }
                    if (endDay == "0") {
                        endDay = "1"
                    }

                    // Date-based DST: each part falls back when null, the year to 2009 and every
                    // other part to 1.
                    if (dst.isTypeByDate) {
                        val startDateMap = HashMap<String, Any?>()
                        val endDateMap = HashMap<String, Any?>()
                        startDateMap["year"] = if (startYear == null) 2009 else startYear
                        startDateMap["month"] = if (startMonth == null) 1 else startMonth
                        startDateMap["day"] = if (startDay == null) 1 else startDay
                        startDateMap["hour"] = if (startHour == null) 1 else startHour
                        startDateMap["minute"] = if (startMinute == null) 1 else startMinute
                        endDateMap["year"] = if (endYear == null) 2009 else endYear
                        endDateMap["month"] = if (endMonth == null) 1 else endMonth
                        endDateMap["day"] = if (endDay == null) 1 else endDay
                        endDateMap["hour"] = if (endHour == null) 1 else endHour
                        endDateMap["minute"] = if (endMinute == null) 1 else endMinute
                        map["start"] = startDateMap
                        map["end"] = endDateMap
                    } else {
                        map["start"] = QvDeviceSummerTimeUtil.getStartTimeStrByWeekFormat(App.context, dst)
                        map["end"] = QvDeviceSummerTimeUtil.getEndTimeStrByWeekFormat(App.context, dst)
                        // Week-based DST: month, week number and weekday are sent as stored, and
                        // hour and minute fall back to 1 when null.
                        val startWeekMap = HashMap<String, Any?>()
                        val endWeekMap = HashMap<String, Any?>()
                        startWeekMap["month"] = startMonth
                        startWeekMap["week"] = startWeek
                        startWeekMap["day"] = startWeekday
                        startWeekMap["hour"] =if (startHour == null) 1 else startHour
                        startWeekMap["minute"] = if(startMinute == null) 1 else startMinute
                        endWeekMap["month"] = endMonth
                        endWeekMap["week"] = endWeek
                        endWeekMap["day"] = endWeekday
                        endWeekMap["hour"] = if (endHour == null) 1 else endHour
                        endWeekMap["minute"] = if (endMinute == null) 1 else endMinute
                        map["start"] = startWeekMap
                        map["end"] = endWeekMap
                        LogUtil.e("ferro","===1110startWeekMap=${startWeekMap}==endWeekMap=${endWeekMap}=")
                        LogUtil.e("ferro","===1111=map[\"start\"]=${map["start"]}== map[\"end\"]=${"$"}${map["end"]}=")
                    }
                }
                LogUtil.e("ferro","=694=$map==")
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Writes Dart's edits into the dst cached by getDeviceDaylight, then sends the whole general
     * settings object. If there is no cache or no dst, no edit is made, and the request still goes
     * out with whatever the cache holds.
     */
    fun setDeviceDaylight(map: Map<*, *>, result: MethodChannel.Result, listener: SimpleLoadListener) {
        if (deviceGeneralSettingInfo != null) {
            if (deviceGeneralSettingInfo!!.dst != null) {
                val dst = deviceGeneralSettingInfo!!.dst
                for (m in map) {
                    LogUtil.e("ferro","==1136=${m.key}===${m.value}=")
                    when {
                        m.key == "start" -> {
                            val startMap = m.value as Map<*, *>
                            // A missing year or week keeps the current value, and a missing day
                            // becomes "01". Month, hour and minute are taken from the map through
                            // toString.
                            dst.startYear = (startMap["year"] ?: dst.startYear).toString()
                            dst.startMonth = startMap["month"].toString()
                            dst.startWeek = (startMap["week"] ?: dst.startWeek).toString()
                            dst.startDay = (startMap["day"] ?: "01").toString()
                            dst.startHour = startMap["hour"].toString()
                            dst.startMinute = startMap["minute"].toString()
                        }
                        m.key == "end" -> {
                            val endMap = m.value as Map<*, *>
                            dst.endYear = (endMap["year"] ?: dst.endYear).toString()
                            dst.endMonth = endMap["month"].toString()
                            dst.endWeek = (endMap["week"] ?: dst.endWeek).toString()
                            dst.endDay = (endMap["day"] ?: "01").toString()
                            dst.endHour = endMap["hour"].toString()
                            dst.endMinute = endMap["minute"].toString()
                        }
                        m.key == "type" -> {
                            val typeMap = m.value as Map<*, *>
                            dst.type = typeMap["value"].toString()
                        }
                        m.key == "enabled" -> {
                            // enabled arrives as the text "true" or "false", which is how
                            // getDeviceDaylight sends it.
                            dst.isEnabled = "true" == m.value as String
                        }
                    }
                }
            }
        }
        QvDeviceSDK.getInstance().setDeviceGeneralSettingInfo(uid, deviceGeneralSettingInfo) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    /**
     * The same Info object is used for talk and prompt, so both volumes get the same level.
     */
    fun setDeviceOutVolume(volume: Int, result: MethodChannel.Result, listener: SimpleLoadListener) {
        val info = QvDeviceVolumeInfo()
        val volumeInfo = QvDeviceVolumeInfo.Info()
        volumeInfo.level = volume
        info.talk = volumeInfo
        info.prompt = volumeInfo
        QvDeviceSDK.getInstance().setVolumeInfo(uid, info) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    fun getDeviceOutVolume(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getVolumeInfo(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                // Only the prompt volume is read back, and any missing value becomes 0.
                map["level"] = it.result?.prompt?.level ?: 0
                map["max_level"] = it.result?.prompt?.maxLevel ?: 0
                map["min_level"] = it.result?.prompt?.minLevel ?: 0
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    fun setLightEnable(result: MethodChannel.Result, enable: Int, listener: SimpleLoadListener) {
        LogUtil.e("ferro","=1269=$enable==")
        // 1 gives "led_on" and any other value gives "led_off", matching what buildConfigSingle
        // reads back.
        val realEnable = if (enable == 1) {
            "led_on"
        } else {
            "led_off"
        }
        QvDeviceSDK.getInstance().setIndicatorLedSwitch(uid, realEnable) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    fun setDeviceNightVisionContent(deviceNightVisionContent: DeviceNightVisionContent?) {
        this.deviceNightVisionContent = deviceNightVisionContent
    }

    fun getDeviceNightVisionContent(): DeviceNightVisionContent? {
        return deviceNightVisionContent
    }

    /**
     * Sets the raw mode string, such as the "IR" or "Color" that getDeviceNightConfig reports, on
     * the content cached by buildConfigSingle. All other night-vision fields are sent back as they
     * were read.
     */
    fun setDeviceNightConfig(res: String, result: MethodChannel.Result, listener: SimpleLoadListener) {
        deviceNightVisionContent?.mode = res
        QvDeviceSDK.getInstance().setDeviceNightVision(uid, deviceNightVisionContent) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    /**
     * index becomes the current light-immunity option. The list of options is reported by
     * getDeviceNightConfig and getDeviceLightImmunityConfig.
     */
    fun setDeviceLightImmunityConfig(result: MethodChannel.Result, index: Int, listener: SimpleLoadListener) {
        val content = DeviceLightImmunityContent()
        content.current = index
        QvDeviceSDK.getInstance().setDeviceLightImmunityQv(uid, content) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    fun getDeviceLightImmunityConfig(result: MethodChannel.Result, listener: SimpleLoadListener) {
        // Uses getDeviceLightImmunity, while buildConfigSingle uses getDeviceLightImmunityQv. Both
        // options and current are sent to Dart as toString text.
        QvDeviceSDK.getInstance().getDeviceLightImmunity(uid){
            if (it.retSuccess()){
                val map = HashMap<String, Any>()
                map["options"] = it.result.options.toString()
                map["current"] = it.result.current.toString()
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Builds a new config from Dart's keys, so any field absent from the map keeps
     * QvNetworkConfigInfo's default.
     */
    fun setDeviceNetworkConfig(map: Map<*, *>, result: MethodChannel.Result, listener: SimpleLoadListener) {
        val info = QvNetworkConfigInfo()
        for (m in map) {
            LogUtil.e("ferro","==1136=${m.key}===${m.value}=")
            when {
                m.key == "type" -> {
                    // type 0 means DHCP, the same encoding getDeviceNetworkConfig sends.
                    val s = m.value as Int == 0
                    info.isDhcp = s
                }
                m.key == "ip" -> {
                    val s = m.value as String
                    info.ipaddress = s
                }
                m.key == "subMask" -> {
                    info.subMask = m.value as String
                }
                m.key == "gateway" -> {
                    info.gateway = m.value as String
                }
                m.key == "dns" -> {
                    val s = m.value as String
                    // An empty DNS string is skipped and the default is kept. The same holds for
                    // secondaryDns below.
                    if (!TextUtils.isEmpty(s)) {
                        info.dns = s
                    }
                }
                m.key == "secondaryDns" -> {
                    val s = m.value as String
                    if (!TextUtils.isEmpty(s)) {
                        info.secondarydns = s
                    }
                }
            }

        }
        // In DHCP mode, address, mask and gateway are copied from the cached config and replace
        // whatever Dart sent. Without a cache, Dart's values are sent as they are.
        if (qvNetWorkConfig != null && info.isDhcp) {
            info.ipaddress = qvNetWorkConfig!!.ip
            info.subMask = qvNetWorkConfig!!.subMask
            info.gateway = qvNetWorkConfig!!.gateway
        }
        QvDeviceSDK.getInstance().setNetworkConfigEx(uid, info) { code ->
            if (code == 0) {
                // After a successful save the cache takes the sent values, so a later DHCP save
                // copies them.
                qvNetWorkConfig?.let { qvNetWorkConfig ->
                    qvNetWorkConfig.ip = info.ipaddress
                    qvNetWorkConfig.subMask = info.subMask
                    qvNetWorkConfig.gateway = info.gateway
                }
                result.success(1)
            }
            listener.onResult(code)
        }

    }

    /**
     * Sends the same light-immunity request as setDeviceLightImmunityConfig, with index as the
     * current option.
     */
    fun setPowerFrequency(result: MethodChannel.Result, index: Int, listener: SimpleLoadListener) {
        val content = DeviceLightImmunityContent()
        content.current = index
        QvDeviceSDK.getInstance().setDeviceLightImmunityQv(uid, content) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    fun getDeviceQrCode(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceQrCode(uid) {
            if (it.retSuccess()) {
                val map = HashMap<String, Any?>()
                map["qrcode"] = it.result
                // Stored so that setDeviceQrCode can encode it later without another request.
                qrcodeInfo = it.result
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * Size is in pixels, and the content is encoded as UTF-8 so non-ASCII text survives. A
     * WriterException or an empty content is logged, and the result is null.
     */
    fun getQRCode(content: String, qr_width: Int, qr_height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val hst = Hashtable<EncodeHintType, Any>()
            hst[EncodeHintType.CHARACTER_SET] = "UTF-8"

            // Sets the quiet zone to one module instead of ZXing's default of four for QR codes,
            // so more of the bitmap is used by the code itself.
            hst[EncodeHintType.MARGIN] = 1
            val bitMatrix: BitMatrix = MultiFormatWriter().encode(
                content, BarcodeFormat.QR_CODE,
                qr_width, qr_height, hst
            )


            bitmap = toBitmap(bitMatrix)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Copies the matrix row by row into an ARGB_8888 bitmap. Set modules get 0, which is fully
     * transparent in ARGB, and clear modules get -1 (0xFFFFFFFF), which is opaque white.
     */
    private fun toBitmap(matrix: BitMatrix): Bitmap {
        val width: Int = matrix.getWidth()
        val height: Int = matrix.getHeight()
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Index is row times width plus column. For example, x 3 and y 2 in a 200-wide
                // matrix lands at 2 * 200 + 3 = 403.
                if (matrix.get(x, y)) pixels[y * width + x] = 0 else pixels[y * width + x] = -0x1

            }

        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Encodes qrcodeInfo as a 200×200 QR bitmap and saves it in the app album under a name built
     * from the time, uid and "1". It then registers the file with the media store. A toast reports
     * the outcome, and Dart gets the same boolean.
     */
    fun setDeviceQrCode(result: MethodChannel.Result) {
        val bitmap = getQRCode(qrcodeInfo, 200, 200)

        val filename: String = DeviceHelper.GetSavePictureFileOrCodeName(
            System.currentTimeMillis(),
            uid,
            "1"
        )

        var isSuccess: Boolean = ImageUtil.saveBitmap(
            bitmap,
            AppVariate.getAlbumPath(),
            filename
        )

        val file = File(AppVariate.getAlbumPath(), filename)
        if (isSuccess) {
            // Registration runs only after the file was written, and its result replaces
            // isSuccess, so both steps must succeed for true.
            isSuccess =
                QvMediaStoreUtil.SaveFile(App.instances, file)
        }
        var message: Int
        message = if (isSuccess) {
            R.string.key_save_success
        } else {
            R.string.key_save_fail
        }
        ToastUtils.showS(message)
        result.run {
            success(isSuccess)
        }
    }


    fun getDeviceWorkModeConfig(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceWorkMode(uid){
            if (it.retSuccess()){
                val map = HashMap<String, Any>()
                // workmode is sent as text. setDeviceWorkModeConfig parses it back with parseInt.
                map["mode"] = it.result.workmode.toString()
                result.success(map)
            }
            listener.onResult(it.code)
        }
    }

    fun setDeviceWorkModeConfig(result: MethodChannel.Result, wmode: String, listener: SimpleLoadListener) {
        val content = DeviceWorkModeContent()
        // parseInt throws NumberFormatException for non-numeric text, before any request is sent.
        content.workmode = Integer.parseInt(wmode)
        QvDeviceSDK.getInstance().setDeviceWorkMode(uid, content) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    /**
     * Fetches the full IoT info, caches it, answers Dart with the record type, then rebuilds the
     * weekly schedule into alarmInfo. Dart is answered only when content and channel are present,
     * and the listener always gets the code.
     */
    fun getRecordPlan(result: MethodChannel.Result, listener: SimpleLoadListener) {
        QvDeviceSDK.getInstance().getDeviceAllInfoIot(uid) {
            if (it.retSuccess()) {
                deviceAllInfoResp = it.result
                val dayList = ArrayList<AlarmConfigInfo.Day>()
                val content = it.result.body.content
                if (content != null) {
                    val channel = content.channel
                    if (channel != null) {
                        val map = HashMap<String, Any?>()
                        val recordControl = channel.recordconfig.recordcontrol
                        // "manual" gives 0. "schedule" whose Monday first slot has type "md,alarm"
                        // gives 1. Anything else gives 2. Only Monday is checked, so a schedule
                        // whose Monday slot is "standard" reports 2.
                        map["recordType"] = if (recordControl == "manual") {
                            0
                        } else if (recordControl == "schedule" && channel.recordconfig.schedule.monday.time.type == "md,alarm") {
                            1
                        } else {
                            2
                        }
                        result.success(map)
                        // day index: 0 = Monday ... 5 = Saturday, 6 = Sunday
                        channel.recordconfig?.schedule?.let { schedule ->
                            schedule.sunday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                // Each day has six slots, numbered 1 to 6. A slot is enabled only
                                // when its type is exactly "standard", and its start and end are
                                // copied as given.
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                // Days are added in the order Sunday, Monday through Saturday, but
                                // each one carries its own index, so a day's position in dayList
                                // is not its week index.
                                dayList.add(AlarmConfigInfo.Day(6, scheduleList))
                            }
                            schedule.monday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                dayList.add(AlarmConfigInfo.Day(0, scheduleList))
                            }
                            schedule.tuesday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                dayList.add(AlarmConfigInfo.Day(1, scheduleList))
                            }
                            schedule.wednesday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                dayList.add(AlarmConfigInfo.Day(2, scheduleList))
                            }
                            schedule.thursday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                dayList.add(AlarmConfigInfo.Day(3, scheduleList))
                            }
                            schedule.friday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                dayList.add(AlarmConfigInfo.Day(4, scheduleList))
                            }
                            schedule.saturday?.let { day ->
                                val scheduleList = ArrayList<AlarmConfigInfo.Schedule>()
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time.type == "standard", 1, day.time.start, day.time.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time2.type == "standard", 2, day.time2.start, day.time2.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time3.type == "standard", 3, day.time3.start, day.time3.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time4.type == "standard", 4, day.time4.start, day.time4.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time5.type == "standard", 5, day.time5.start, day.time5.end))
                                scheduleList.add(AlarmConfigInfo.Schedule(day.time6.type == "standard", 6, day.time6.start, day.time6.end))
                                dayList.add(AlarmConfigInfo.Day(5, scheduleList))
                            }
                        }
                    }
                }
                // alarmInfo is replaced on every successful response, with an empty dayList when
                // content or channel is missing. All constructor arguments other than dayList and
                // linkage are fixed values.
                val linkage = AlarmConfigInfo.Linkage(null, null, null)
                alarmInfo = AlarmConfigInfo(0, 1, false, null, 6, null, linkage, null, null, null, dayList, -1, null, null)
            }
            listener.onResult(it.code)
        }
    }

    /**
     * type 1 sends a 00:00 to 23:59 plan for each of the seven days. Any other type sends an empty
     * list along with the type.
     */
    fun setRecordPlan(type: Int, result: MethodChannel.Result, listener: SimpleLoadListener) {
        val list = ArrayList<QvDeviceVideoProgramInfo>()
        if (type == 1) {
            // whole-day plan for every day of the week
            for (week in 1..7) {
                // Here week runs from 1 to 7, unlike the 0 to 6 index used by AlarmConfigInfo.Day
                // in getRecordPlan.
                list.add(QvDeviceVideoProgramInfo(1, week, "00:00", "23:59"))
            }
        }
        QvDeviceSDK.getInstance().setVideoProgram(uid, type, list) {
            if (it == 0) {
                result.success(1)
            }
            listener.onResult(it)
        }
    }

    /**
     * Seeds the cache that savePowerAlarm edits, without going through getAlarmInfo.
     */
    fun setAlarmQueryContent(alarmQueryContent: AlarmQueryDeviceContent?) {
        this.alarmQueryContent = alarmQueryContent
    }

    /**
     * Replaces the response that getRecordPlan otherwise stores.
     */
    fun setDeviceAllInfoResp(deviceAllInfoResp: DeviceAllInfoResp?) {
        this.deviceAllInfoResp = deviceAllInfoResp
    }

    /**
     * Zips the IoT sound/light config with the cloud alarm settings. It then flattens the first
     * channel's light and siren flags and the two power alarms into one map for Dart. A missing
     * device gives a DEVICE_NULL error.
     */
    fun getAlarmInfo(result: MethodChannel.Result, listener: SimpleLoadListener) {
        val device = DeviceManager.getDevice(uid)
        if (device == null) {
            result.error("DEVICE_NULL", "Device not found", null)
            listener.onResult(-1)
            return
        }
        buildConfigAlarmSingle(device)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { configMap ->
                    val hashMap = HashMap<String, Any?>()

                    val soundLightControlInfo = configMap["mediaInfo"] as? QvDeviceSoundLightControlInfo
                    // Without a channel list or with an empty one, every light and siren flag is
                    // false and LightMode is "".
                    val warningLightState = if (soundLightControlInfo?.channelList != null && soundLightControlInfo.channelList.size > 0)
                        soundLightControlInfo.channelList[0].warningLightLinkState?.ctrlState == 1
                    else false

                    hashMap["WarningLight"] = warningLightState
                    hashMap["AlarmlinkageSiren"] =
                        if (soundLightControlInfo?.channelList != null && soundLightControlInfo.channelList.size > 0)
                            soundLightControlInfo.channelList[0].alarmLinkageSiren?.ctrlState == 1
                        else false
                    hashMap["LightMode"] =
                        if (soundLightControlInfo?.channelList != null && soundLightControlInfo.channelList.size > 0)
                            // selectMode is sent as toString text, so a missing light mode reaches
                            // Dart as "null".
                            soundLightControlInfo.channelList[0].warningLightLinkState?.lightMode?.selectMode.toString()
                        else ""
                    // SpotlightStatus always has the same value as WarningLight.
                    hashMap["SpotlightStatus"] = warningLightState

                    val soundLightState = configMap["mediaStatus"] as? String
                    hashMap["soundLightState"] = soundLightState
                    // a push is on unless detailplus lists its id ("ALL": none listed, "NONE": all)
                    val disabled = (configMap["alarmQuery"] as? AlarmQueryDeviceContent)?.device?.getOrNull(0)?.detailplus ?: "ALL"
                    // For example, "7, 48" gives LowBatteryAlarm false and PowerOffAlarm true. A
                    // missing device entry counts as "ALL", so both are true.
                    hashMap["LowBatteryAlarm"] = disabled != "NONE" && "48" !in disabled.split(",").map { it.trim() }
                    hashMap["PowerOffAlarm"] = disabled != "NONE" && "110" !in disabled.split(",").map { it.trim() }

                    listener.onResult(0)
                    result.success(hashMap)
                },
                { error ->
                    listener.onResult(-1)
                    result.error("GET_ALARM_INFO_ERROR", error.message ?: "Unknown error", null)
                }
            )
    }

    /**
     * May send two requests, one for the light and siren keys and one for the power-alarm keys.
     * ReplyOnce lets only the first answer reach Dart, while the listener hears from each request.
     * A map with neither kind of key sends nothing and answers nothing.
     */
    fun setAlarmInfo(map: Map<*, *>, reply: MethodChannel.Result, listener: SimpleLoadListener) {
        val result = ReplyOnce(reply)
        if (map.keys.any { it == "WarningLight" || it == "AlarmlinkageSiren" || it == "LightMode" }) {
            saveSoundLightControl(map, result, listener)
        }
        if (map.keys.any { it == "LowBatteryAlarm" || it == "PowerOffAlarm" }) {
            savePowerAlarm(map, result, listener)
        }
    }

    /**
     * Each request stores its result in the cache as soon as it succeeds, even if the other
     * request then fails the zip. The save paths still get the data that did arrive.
     */
    private fun buildConfigAlarmSingle(device: Device): Single<Map<String, Any?>> {
        // the cloud's alarm settings of the device, kept for savePowerAlarm
        val alarmQuerySingle = Single.create<Any> { emitter ->
            QvOpenSDK.getInstance().getAlarmSettingsV2(uid) { result ->
                if (result.retSuccess()) {
                    setAlarmQueryContent(result.result)
                    emitter.onSuccess(result.result)
                } else {
                    emitter.onError(Exception("Alarm settings error: ${result.code}"))
                }
            }
        }
        return Single.zip(Single.create<Any> { emitter ->
            QvDeviceSDK.getInstance().getIotSoundLightConfig(uid, 1) { result ->
                if (result.retSuccess()) {
                    // The cast fixes the cache type that saveSoundLightControl and
                    // getSoundLightControlInfo expect.
                    soundLightControlInfo = result.result as QvDeviceSoundLightControlInfo
                    emitter.onSuccess(result.result)
                } else {
                    emitter.onError(Exception("Sound Light error: ${result.code}"))
                }
            }
        }, alarmQuerySingle) { soundLight, alarmQuery -> mapOf<String, Any?>("mediaInfo" to soundLight, "alarmQuery" to alarmQuery) }
    }

    /**
     * Owned devices get 0. For a shared device, a missing permission type "15" gives -45, and
     * otherwise a true result from checkHavePermissionChannel with "15" gives -46. Every other
     * shared device gets 0. Dart and the listener always get the same number.
     */
    fun getDevicePermission(result: MethodChannel.Result, loadListener: SimpleLoadListener) {
        val device = DeviceManager.getDevice(uid)
            val map = HashMap<String, Any?>()
            if(!device.isShareDevice){
                map["isHavePermission"] = 0
                loadListener.onResult(0)
                result.success(map)
            }else if(!SharePermissionUtil.checkPermissionType(device, "15")){
                map["isHavePermission"] = -45
                loadListener.onResult(-45)
                result.success(map)
            }else if(SharePermissionUtil.checkHavePermissionChannel(device, "15")) {
                map["isHavePermission"] = -46
                loadListener.onResult(-46)
                result.success(map)
            } else {
                map["isHavePermission"] = 0
                loadListener.onResult(0)
                result.success(map)
            }
    }

    /**
     * Reads capability flags from the Device held by DeviceManager. No request is sent and no
     * listener is used.
     */
    fun getDeviceAbility(result: MethodChannel.Result) {
        val device = DeviceManager.getDevice(uid)
        val map = HashMap<String, Any?>()
        map["isAovDevice"] = device.getDeviceAbility().isAovDevice()
        map["isSupportThirdAlarmPush"] = device.getDeviceAbility().isSupportThirdAlarmPush()
        map["isSupportSoundAndLightControl"] = device.getDeviceAbility().isSupportSoundAndLightControl()
        map["isSupportSetManualAlarmAudio"] = device.getDeviceAbility().isSupportSetManualAlarmAudio()
        map["isMultiIotForCategory"] = device.isMultiIotForCategory()
        result.success(map)
    }

    /**
     * Reports three detection abilities from the Device's ability object, with no request.
     */
    fun getSupportSmartType(result: MethodChannel.Result) {
        val device = DeviceManager.getDevice(uid)
        val deviceAbility = device.getDeviceAbility()
        val map = HashMap<String, Any?>()
        map["motionDetection"] = deviceAbility.isSupportMotion()
        map["cryDetection"] = deviceAbility.isSupportCryDetection()
        map["humanDetection"] = deviceAbility.isSupportHumanTrace()
        result.success(map)
    }

    /**
     * Fetches the detection settings for one alarm type and sends a flat map to Dart. A missing
     * device gives a DEVICE_NULL error, and any request failure gives GET_SMART_SWITCH_ERROR.
     */
    fun getSmartSwitch(type: Int, result: MethodChannel.Result, listener: SimpleLoadListener) {
        val device = DeviceManager.getDevice(uid)
        if (device == null) {
            result.error("DEVICE_NULL", "Device not found", null)
            listener.onResult(-1)
            return
        }
        buildConfigSmartSwitchSingle(device, type)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { configMap ->
                    listener.onResult(0)
                    result.success(configMap)
                },
                { error ->
                    listener.onResult(-1)
                    result.error("GET_SMART_SWITCH_ERROR", error.message ?: "Unknown error", null)
                }
            )
    }

    private fun buildConfigSmartSwitchSingle(device: Device, type: Int): Single<Map<String, Any?>> {
        val detailSingle = Single.create<Any> { emitter ->
            QvDeviceSDK.getInstance().getAlarmDetailConfig(uid, type, 1) { result ->
                if (result.retSuccess()) {
                    // Called with this handler before the Single emits, so anything it does
                    // happens before Dart gets the answer.
                    SmartSwitchSingleMapper(type, this).invoke(result.result)
                    emitter.onSuccess(result.result)
                } else {
                    emitter.onError(Exception("getAlarmDetailConfig: ${result.code}"))
                }
            }
        }

        // Devices in neither multi-IoT category use only the detail config. The others also fetch
        // all info, which must succeed for the zip to emit, although its value is ignored.
        return if (!device.isMultiFourIotForCategory() && !device.isMultiIotForCategory()) {
            detailSingle.map { config ->
                val alarmConfig = config as QvAlarmConfig
                mapOf<String, Any?>(
                    "md" to alarmConfig.enable,
                    "mdh" to (alarmConfig.smartFilter?.peds == 1),
                    "mdv" to (alarmConfig.smartFilter?.vehc == 1),
                    "sensitivity" to alarmConfig.sensitivity,
                    "interval" to alarmConfig.interval?.value,
                    "frame" to alarmConfig.humanoidFrame,
                    "hTracking" to alarmConfig.track
                )
            }
        } else {
            val allInfoSingle = Single.create<Any> { emitter ->
                QvDeviceSDK.getInstance().getDeviceAllInfo(uid) { result ->
                    if (result.retSuccess()) {
                        emitter.onSuccess(result.result)
                    } else {
                        emitter.onError(Exception("Alarm Settings error: ${result.code}"))
                    }
                }
            }

            Single.zip(detailSingle, allInfoSingle) { config, _ ->
                val alarmConfig = config as QvAlarmConfig
                mapOf<String, Any?>(
                    "md" to alarmConfig.enable,
                    "mdh" to (alarmConfig.smartFilter?.peds == 1),
                    "mdv" to (alarmConfig.smartFilter?.vehc == 1),
                    "sensitivity" to alarmConfig.sensitivity,
                    "interval" to alarmConfig.interval?.value,
                    "frame" to alarmConfig.humanoidFrame,
                    "hTracking" to alarmConfig.track
                )
            }
        }
    }

    /**
     * Any key other than hTracking triggers one saveAlarmConfigControl request that covers all
     * those keys. hTracking gets its own setHumanTrace request. ReplyOnce passes only the first
     * success to Dart, and the listener hears each request.
     */
    fun setSmartSwitch(map: Map<*, *>, reply: MethodChannel.Result, listener: SimpleLoadListener) {
        val result = ReplyOnce(reply)
        if (map.keys.any { it != "hTracking" }) saveAlarmConfigControl(map, result, listener)
        for (m in map) {
            LogUtil.e("ferro","===922==m.key=${m.key}")
            when (m.key) {
                "hTracking" -> {
                    // A non-Boolean value throws ClassCastException here, after
                    // saveAlarmConfigControl may already have sent its request.
                    var isTrack = m.value as Boolean
                    QvDeviceSDK.getInstance().setHumanTrace(uid, isTrack) {
                        if (it == 0) {
                            // Keeps the cached linkage in step, so a later saveAlarmConfigControl
                            // sends the new track value instead of the old one.
                            alarmInfo?.linkage?.track = isTrack
                            result.success(1)
                        }
                        listener.onResult(it)
                    }
                }
            }
        }
    }

    /**
     * This needs alarmInfo from getSmartSwitch. While it is null, nothing is sent, and neither the
     * result nor the listener is called.
     */
    private fun saveAlarmConfigControl(map: Map<*, *>, result: MethodChannel.Result, listener: SimpleLoadListener) {
        // Edits alarmInfo in place from Dart's keys, then copies it into a new QvAlarmConfig,
        // turning booleans into 1/0 and the schedules into the SDK's types.
        alarmInfo?.let {
            for (m in map) {
                LogUtil.e("ferro","===1010==m.key=${m.key}===${m.value}")
                when {
                    m.key == "md" -> {
                        it.enable = m.value as Boolean
                    }
                    m.key == "mdh" -> {
                        val value = m.value as Boolean
                        // Without a smartFilter object, the mdh and mdv edits are dropped, and so
                        // are the filters in the request.
                        it.smartFilter?.peds = value
                    }
                    m.key == "mdv" -> {
                        val value = m.value as Boolean
                        it.smartFilter?.vehc = value
                    }
                    m.key == "sensitivity" -> {
                        val value = m.value as Int
                        it.sensitivity = value
                    }
                    m.key == "interval" -> {
                        val value = m.value as Int
                        // Without an interval object, the edit is dropped, and the request carries
                        // no interval.
                        it.interval?.value = value
                    }
                    m.key == "frame" -> {
                        val value = m.value as Boolean
                        it.humanoidFrame = value
                    }
                }
            }

            // The constructor takes enable, sensitivity and the siren and alarm-light links. track
            // comes from linkage, which setSmartSwitch keeps current.
            val info = QvAlarmConfig(it.enable, it.sensitivity, it.linkage.siren, it.linkage.alarmLight)
            info.type = it.type
            info.track = it.linkage.track
            info.id = it.id
            info.humanoidFrame = it.humanoidFrame

            it.record?.let { record ->
                info.record = QvAlarmConfig.Record(record.enable, record.recordLatch, null)
            }
            it.region?.let { r ->
                info.region = QvAlarmConfig.Region(r.rowNum, r.colNum, r.data)
            }
            it.interval?.let { inter ->
                val intervalObj = QvAlarmConfig.Interval()
                intervalObj.value = inter.value
                info.interval = intervalObj
            }
            it.smartFilter?.let { sFilter ->
                val filterObj = QvAlarmConfig.SmartFilter()
                // true gives 1 and false gives 0. A null flag stays null, so the SDK object leaves
                // it unset.
                filterObj.vehc = sFilter.vehc?.let { v -> if (v) 1 else 0 }
                filterObj.peds = sFilter.peds?.let { p -> if (p) 1 else 0 }
                filterObj.pet = sFilter.pet?.let { p -> if (p) 1 else 0 }
                filterObj.bike = sFilter.bike?.let { b -> if (b) 1 else 0 }
                info.smartFilter = filterObj
            }

            // A per-day list is used ahead of a single schedule, so only one of dayList and
            // scheduleList is set on the request.
            if (it.dayList != null) {
                info.dayList = it.dayList?.map { d ->
                    QvAlarmConfig.Day(d.week, toQvScheduleList(d.schedule))
                }
            } else {
                it.schedule?.let { sched ->
                    info.scheduleList = toQvScheduleList(sched)
                }
            }
            info.scheduleMode = it.scheduleMode

            QvDeviceSDK.getInstance().setAlarmDetailConfig(uid, info) { code ->
                if (code == 0) {
                    result.success(1)
                }
                listener.onResult(code)
            }
        }
    }

    /**
     * Copies each entry field by field into the SDK schedule type, keeping the order.
     */
    private fun toQvScheduleList(list: List<AlarmConfigInfo.Schedule>): List<QvAlarmConfig.Schedule> {
        return list.map {
            QvAlarmConfig.Schedule(it.enable, it.week, it.start, it.end)
        }
    }

    /**
     * Edits only the first channel of the cached config from getAlarmInfo, then sends the whole
     * config. With no cache or no channel list, nothing is sent, and neither the reply nor the
     * listener is called.
     */
    private fun saveSoundLightControl(args: Map<*, *>, result: MethodChannel.Result, listener: SimpleLoadListener) {
        soundLightControlInfo?.let { info ->
            info.channelList?.let { channelList ->
                val channel = channelList[0]
                for (m in args) {
                    when (m.key) {
                        "WarningLight" -> {
                            val isTrue = m.value as Boolean
                            // true gives 1 and false gives 0. Without a warning-light state object
                            // the edit is dropped.
                            channel.warningLightLinkState?.ctrlState = if (isTrue) 1 else 0
                        }
                        "AlarmlinkageSiren" -> {
                            val isTrue = m.value as Boolean
                            channel.alarmLinkageSiren?.ctrlState = if (isTrue) 1 else 0
                        }
                        "LightMode" -> {
                            val mode = m.value as String
                            // Replaces the whole lightMode with a new object holding only
                            // selectMode. Without a warning-light state the mode is dropped.
                            channel.warningLightLinkState?.let { state ->
                                val lightMode = QvDeviceSoundLightControlInfo.LightMode()
                                lightMode.selectMode = mode
                                state.lightMode = lightMode
                            }
                        }
                    }
                }
                // One request carries every edit made in the loop, so WarningLight and LightMode
                // together are saved at once.
                QvDeviceSDK.getInstance().setIotSoundLightConfig(uid, info) { code ->
                    if (code == 0) {
                        result.success(1)
                    }
                    listener.onResult(code)
                }
            }
        }
    }

    /**
     * Returns the cache that buildConfigAlarmSingle fills, or null before getAlarmInfo has
     * succeeded.
     */
    fun getSoundLightControlInfo(): QvDeviceSoundLightControlInfo? {
        return soundLightControlInfo
    }

    fun getDeviceAllInfoResp(): DeviceAllInfoResp? {
        return deviceAllInfoResp
    }

    fun getAlarmQueryContent(): AlarmQueryDeviceContent? {
        return alarmQueryContent
    }

    // detailplus lists the disabled alarm ids (48 = low battery, 110 = power off); "ALL" means none disabled
    private fun savePowerAlarm(map: Map<*, *>, result: MethodChannel.Result, listener: SimpleLoadListener) {
        // Only the first device entry is edited. Each toggle rewrites detailplus, then the whole
        // content is sent once. "ALL" and "NONE" are matched before any parsing, so they never reach
        // toInt. Any other non-numeric entry throws NumberFormatException.
        alarmQueryContent?.let { info ->
            for (m in map) {
                // Looked up again for each key. The safe cast gives null for an entry of another
                // type, and then the toggle is skipped.
                val device = info.device[0] as? AlarmQueryDeviceContent.Device
                when (m.key) {
                    "LowBatteryAlarm" -> {
                        val state = m.value as Boolean
                        device?.let {
                            val detail = it.detailplus
                            val newDetail = when {
                                "ALL" == detail -> {
                                    // From "ALL" (nothing disabled), turning the low-battery alarm
                                    // off gives "48". From "NONE" (everything disabled), turning
                                    // it on gives "110", so only the power-off alarm stays
                                    // disabled.
                                    if (!state) "48" else detail
                                }
                                "NONE" == detail -> {
                                    if (state) "110" else detail
                                }
                                else -> {
                                    val items: MutableList<Int> = detail.split(",").map { s ->
                                        s.trim().toInt()
                                    }.toMutableList()
                                    // For example, "7,48" with state true removes 48 and gives
                                    // "7". "7" with state false adds 48 and gives "7,48". Every
                                    // other case keeps the original detail text.
                                    val joined = if (items.contains(48)) {
                                        if (state) {
                                            items.remove(48)
                                            items.joinToString(",")
                                        } else {
                                            detail
                                        }
                                    } else {
                                        if (!state) {
                                            items.add(48)
                                            items.joinToString(",")
                                        } else {
                                            detail
                                        }
                                    }
                                    // Removing the last id leaves an empty list, which is written
                                    // as "ALL". For example, "48" turned on becomes "ALL".
                                    if (items.isEmpty()) "ALL" else joined
                                }
                            }
                            it.detailplus = newDetail
                        }
                    }
                    "PowerOffAlarm" -> {
                        val state = m.value as Boolean
                        device?.let {
                            val detail = it.detailplus
                            val newDetail = when {
                                "ALL" == detail -> {
                                    // Mirror of the low-battery case: turning power off from "ALL"
                                    // gives "110", and turning it on from "NONE" gives "48".
                                    if (state) detail else "110"
                                }
                                "NONE" == detail -> {
                                    if (state) "48" else detail
                                }
                                else -> {
                                    val items: MutableList<Int> = detail.split(",").map { s ->
                                        s.trim().toInt()
                                    }.toMutableList()
                                    // For example, "110,48" with state true removes 110 and gives
                                    // "48". "48" with state false appends 110 and gives "48,110".
                                    val joined = if (items.contains(110)) {
                                        if (state) {
                                            items.remove(110)
                                            items.joinToString(",")
                                        } else {
                                            detail
                                        }
                                    } else {
                                        if (!state) {
                                            items.add(110)
                                            items.joinToString(",")
                                        } else {
                                            detail
                                        }
                                    }
                                    if (items.isEmpty()) "ALL" else joined
                                }
                            }
                            it.detailplus = newDetail
                        }
                    }
                }
            }
            // Sent once after every key has been applied, so a map with both toggles makes a
            // single request carrying both changes.
            QvOpenSDK.getInstance().setAlarmSettingsV2(info) { code ->
                if (code == 0) {
                    result.success(1)
                }
                listener.onResult(code)
            }
        }
    }

}

/**
 * Answers Dart once for a call that sends several requests: the first answer goes through, later
 * ones are dropped (the engine takes one reply per call).
 */
private class ReplyOnce(private val result: MethodChannel.Result) : MethodChannel.Result {
    /**
     * Set by the first call to success, error or notImplemented and never reset, so each ReplyOnce
     * covers exactly one method call.
     */
    private var answered = false

    override fun success(value: Any?) {
        if (!answered) { answered = true; result.success(value) }
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        if (!answered) { answered = true; result.error(errorCode, errorMessage, errorDetails) }
    }

    override fun notImplemented() {
        if (!answered) { answered = true; result.notImplemented() }
    }
}
