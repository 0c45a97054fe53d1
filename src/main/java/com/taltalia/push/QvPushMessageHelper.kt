/*
 * Turns a push payload map into either a share message or an alarm QvPushInfo and passes it to a
 * QvPushServiceInterface callback. handleMessage chooses a format from the keys present. A
 * non-empty CameraId means one alarm layout. Otherwise SrcAccountId means a share message,
 * message_content means a pipe-delimited alarm string, and any other payload is read as a flat set
 * of alarm keys. Parse errors in the alarm branches are logged, and whatever msg was built before
 * the error is still delivered. Two helpers support this: a date reformatter for the pipe format
 * and a JSON-to-map parser.
 */
package com.taltalia.push

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.taltalia.publico.common.QvPushServiceInterface
import com.taltalia.publico.common.SDKVariates
import com.taltalia.publico.entity.QvDateUtil
import com.taltalia.publico.entity.QvPushInfo
import com.taltalia.publico.entity.QvSharePushInfo
import com.taltalia.publico.utils.LogUtil

import java.text.SimpleDateFormat
import java.util.Locale

object QvPushMessageHelper {

    /**
     * Shared instance used to read the aps payload; parseAsStringMap builds its own Gson.
     */
    private val gson = Gson()
    /**
     * 请求类型：站点通知
     */
    const val REQUEST_TYPE_SITE_NOTICE = "11"

    /**
     * 请求类型：应用通知
     */
    const val REQUEST_TYPE_APP_NOTICE = "13"

    /**
     * 站点公告消息的Key: SiteId
     */
    const val KEY_SITE_NOTICE_SITE_ID = "siteId"

    /**
     * 站点公告消息的Key: ReleaseTime
     */
    const val KEY_SITE_NOTICE_RELEASE_TIME = "releaseTime"

    /**
     * 消息的Key: RequestType
     */
    const val KEY_REQUEST_TYPE = "RequestType"

    /**
     * 消息的Key: RequestTime
     */
    const val KEY_REQUEST_TIME = "RequestTime"

    /**
     * 消息的Key: ClientNoticeId
     */
    const val KEY_CLIENT_NOTICE_ID = "clientNoticeId"

    /**
     * Both formatters are created on the first ltDateToQv call and reused after that.
     */
    private var formatLt: SimpleDateFormat? = null
    private var formatQv: SimpleDateFormat? = null

    /**
     * Rewrites a compact yyyyMMddHHmmss stamp as yyyy-MM-dd HH:mm:ss; if parsing fails, it logs
     * the error and returns the input unchanged.
     */
    private fun ltDateToQv(dateString: String): String {
        var result = dateString
        if (formatLt == null) {
            formatLt = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        }
        if (formatQv == null) {
            formatQv = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        }
        try {
            val date = formatLt!!.parse(dateString)
            result = formatQv!!.format(date)
        } catch (e: Exception) {
            LogUtil.e(e.toString())
        }
        return result
    }

    fun handleMessage(data: Map<String, String>, callback: QvPushServiceInterface) {
        var msg: QvPushInfo? = null
        if(TextUtils.isEmpty(data["CameraId"])) {
            if(!TextUtils.isEmpty(data["SrcAccountId"])) {
                // RequestType and NotReadCount are asserted non-null and parsed outside any try,
                // so a missing or non-numeric value throws out of handleMessage.
                val msgShare = QvSharePushInfo(data["DestName"], data["SrcAccountId"], data["SrcName"], Integer.parseInt(data["RequestType"]!!), data["DevInfo"], Integer.parseInt(data["NotReadCount"]!!), data["AdditionalInfo"], data["RequestTime"])
                // The request time goes through QvDateUtil from a UTC-parsed date back to a
                // formatted string, and the return keeps share messages away from
                // onQvMessageReceived.
                msgShare.requestTime = QvDateUtil.getDateToString(QvDateUtil.getStringToUtcDate(msgShare.requestTime))
                callback.onQvShareMessageReceived(msgShare)
                return
            } else if (data.containsKey("message_content")) {
                val contentStr = data["message_content"]
                if (TextUtils.isEmpty(contentStr)) {
                    return
                }
                // 以 | 分隔：[1]设备id，[2]通道(0起)，[3]消息类型，[4]消息时间，[5]消息内容，名称位于 [] 内
                val contentList = contentStr!!.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // Five fields pass this check, but the camera name is at index 5. A missing sixth
                // field throws inside the try, which leaves the name empty so it falls back to the
                // cid.
                if(contentList.size < 5) {
                    return
                }

                msg = QvPushInfo()
                msg.cid = contentList[1]
                msg.cloudType = 3
                try{
                    // The channel in the string is zero-based and is stored one-based, so "0"
                    // becomes 1.
                    msg.channel =  contentList[2].toInt() + 1
                    msg.alarmEvent = SDKVariates.getCompatManager2().ltAlarmTypeToQv(contentList[3].toInt())
                    msg.alarmTime = ltDateToQv(contentList[4])
                    // The reformatted alarm time doubles as the alarm id.
                    msg.alarmId = msg.alarmTime
                    // The name is the text between the first '[' and the last ']', so "x[Door]"
                    // gives "Door".
                    msg.cameraName =  (contentList[5].substring(contentList[5].indexOf("[")+1, contentList[5].lastIndexOf("]")))

                }catch (e: Exception){
                    LogUtil.printStackTrace(e)
                }
                if(TextUtils.isEmpty(msg.cameraName)) {
                    msg.cameraName = msg.cid
                }
                // When handlePush returns false, the message is dropped and no callback fires.
                if(!SDKVariates.getCompatManager2().handlePush(msg)){
                    return
                }

            }else {
                // Stays -1 when SensorChNo is absent or not a number.
                var sensorType = -1
                val sensorTypeStr = data["SensorChNo"]
                if (!TextUtils.isEmpty(sensorTypeStr)) {
                    try {
                        sensorType = Integer.parseInt(sensorTypeStr!!)
                    } catch (e1: Exception) {
                        LogUtil.i("Integer.parseInt fail: $sensorTypeStr")
                    }
                }
                try {
                    // A missing DevChNo gives channel 1; otherwise the zero-based number is
                    // shifted by one.
                    val chNo = if (data["DevChNo"] != null) Integer.parseInt(data["DevChNo"]!!) + 1 else 1

                    val alarmId = data["AlarmId"]
                    var cid: String? = data["DevUmid"]
                    val cameraName = data["CameraName"]
                    // These required parses run before msg is built, so a failure here leaves msg
                    // null and nothing is delivered.
                    val notReadCount = Integer.parseInt(data["NotReadCount"]!!)
                    val alarmEvent = Integer.parseInt(data["AlarmEvent"]!!)
                    val alarmTime = data["AlarmTime"]
                    val alarmSource = data["AlarmSource"]
                    val alarmSourceName = data["AlarmSourceName"]
                    val deviceAlarm = data["AlarmInfo"]
                    val alarmState = Integer.parseInt(data["AlarmState"]!!)
                    val recResUrlStr = data["RecordResUrl"]
                    val recSubResUrlStr =  data["RecordSubResUrl"]
                    val alarmSound =  data["sound"]
                    val entranceKeyName = data["entranceKeyName"]
                    val userHouseId = data["userHouseId"]
                    val srcClientId = data["srcClientId"]
                    val srcClientRgnId = data["srcClientRgnId"]
                    var entranceDeviceId = data["entranceDeviceId"]
                    if (!TextUtils.isEmpty(userHouseId)) {
                        // A house id is appended after a '￥' separator, so cid "A1" with house
                        // "H2" becomes "A1￥H2".
                        cid = "$cid￥$userHouseId"
                        LogUtil.i("cloud doorbell:$cid")
                    }
                    // The entrance device id gets the same suffix only when both it and the house
                    // id are present.
                    if (!TextUtils.isEmpty(userHouseId) && !TextUtils.isEmpty(entranceDeviceId)) {
                        entranceDeviceId = "$entranceDeviceId￥$userHouseId"
                    }
                    msg = QvPushInfo(alarmId, cid, sensorType, cameraName, notReadCount, alarmEvent, alarmTime, alarmSource, alarmSourceName, deviceAlarm, alarmState, 1, "", "",
                        recResUrlStr, recSubResUrlStr, chNo, alarmSound, entranceKeyName, userHouseId, srcClientId, srcClientRgnId, entranceDeviceId
                    )
                    msg.subCode = data["subcode"]

                    val devType = data["devType"]
                    if (!TextUtils.isEmpty(devType)) {
                        // msg already exists at this point, so a bad devType is logged and the
                        // message is still delivered without it.
                        msg.devType = Integer.parseInt(devType!!)
                    }
                } catch (e: Exception) {
                    LogUtil.printStackTrace(e)
                }
            }
        }else{
            try {
                val alarmEvent = Integer.parseInt(data["AlarmEvent"]!!)
                val alarmId = data["AlarmId"]
                val cid = data["DevUmid"]
                val chNo = Integer.parseInt(data["DevChNo"]!!) + 1
                val cameraName = data["CameraName"]
                // The raw event code is mapped through alarmTypeHsToQv, and DevChNo is required
                // and shifted to one-based.
                val qvAlarmEvent = SDKVariates.getCompatManager().alarmTypeHsToQv(alarmEvent)
                val alarmTime = data["AlarmTime"]
                msg = QvPushInfo(alarmId, cid, chNo, cameraName, 0, qvAlarmEvent, alarmTime, "", "", "", -1, 2)
                msg.subCode = data["subcode"]

                val aps = data["aps"]
                if (!TextUtils.isEmpty(aps)) {
                    // aps holds JSON parsed into HsAlarmMessage.ApsBean; title and body are copied
                    // only when an alert object exists, and a JSON error is caught after msg is
                    // built, so msg is still sent.
                    val apsBean = gson.fromJson(aps, HsAlarmMessage.ApsBean::class.java)
                    if (apsBean != null && apsBean.alert != null) {
                        msg.title = apsBean.alert.title
                        msg.body = apsBean.alert.body
                    }
                }
            } catch (e: Exception) {
                LogUtil.printStackTrace(e)
            }
        }

        // The callback fires only when some branch built a message.
        msg?.let {
            callback.onQvMessageReceived(it)
        }
    }

    /**
     * 解析 JSON 为简单的 Map<String, String>，解析失败或结果为空时返回空 Map
     */
    fun parseAsStringMap(jsonString: String): Map<String, String> {
        var map: Map<String, String>? = null
        try {
            // The anonymous TypeToken keeps the generic type, so Gson builds a Map<String, String>
            // instead of a raw map.
            val typeToken = object : TypeToken<Map<String, String>>() {}.type
            val gson = Gson()
            map = gson.fromJson(jsonString, typeToken)
            // Gson can yield null, for example on empty input, and that case is turned into an
            // empty map here.
            if (map == null) {
                map = emptyMap()
            }
        } catch (e: Exception) {
            LogUtil.printStackTrace(e)
            map = emptyMap()
        }

        return map
    }
}
