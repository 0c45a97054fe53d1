package com.taltalia.push

import android.widget.TextView
import com.taltalia.eye.device.manage.R
import com.taltalia.eye.device.manage.ui.view.ShareAcceptActivity
import com.taltalia.eye.device.manage.ui.view.fragment.DeviceListHost
import com.taltalia.eye.main.ui.view.MainActivity2
import com.taltalia.publico.common.QvPushServiceInterface
import com.taltalia.publico.entity.QvPushInfo
import com.taltalia.publico.entity.QvSharePushInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.PushClient
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Push messages: the push service hands each message to the app's receiver, which acts on what the helper reads. */
@RunWith(RobolectricTestRunner::class)
class PushMessageTest : DeviceListHost() {

    /** Logs in with one bound camera and the device list loaded; answers the camera's uid. */
    private fun withCamera(): String {
        logIn()
        val uid = camera().cloudId()
        bind(uid, "Front door")
        startMain()
        return uid
    }

    @Test
    fun anAlarmPushOpensTheMainScreenWithTheAlarmAndASharePushOffersTheShare() {
        val uid = withCamera()
        PushClient.deliver(mapOf("DevUmid" to uid, "AlarmId" to "a1", "CameraName" to "Front door", "NotReadCount" to "1",
            "AlarmEvent" to "1", "AlarmState" to "1", "AlarmTime" to "2026-12-16 20:00:00"))
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, main.component!!.className)
        val alarm = main.getSerializableExtra(QvPushReceiver.EXTRA_PUSH_INFO) as QvPushInfo
        assertEquals(uid to "a1", alarm.cid to alarm.alarmId)

        PushClient.deliver(mapOf("SrcAccountId" to "friend@mail.test", "SrcName" to "Friend", "DestName" to account,
            "RequestType" to "1", "DevInfo" to "CAM-9", "NotReadCount" to "1", "AdditionalInfo" to "SC-1", "RequestTime" to "2026-12-16 20:00:00"))
        val (_, share) = open(ShareAcceptActivity::class.java)
        val info = share.findViewById<TextView>(R.id.tv_info).text.toString()
        assertTrue(info, info.contains("friend@mail.test") && info.contains("CAM-9"))
    }

    @Test
    fun theHelperReadsTheFourFormatsAndDropsWhatItCannotTake() {
        val uid = withCamera()
        val got = ArrayList<Any>()
        val callback = object : QvPushServiceInterface {
            override fun onQvMessageReceived(info: QvPushInfo) { got.add(info) }
            override fun onQvShareMessageReceived(info: QvSharePushInfo) { got.add(info) }
        }
        fun read(vararg data: Pair<String, String>): Any? {
            got.clear()
            QvPushMessageHelper.handleMessage(mapOf(*data), callback)
            assertTrue("one callback at most: $got", got.size <= 1)
            return got.firstOrNull()
        }

        // share request: the UTC request time is shown in the phone's zone
        val share = read("SrcAccountId" to "friend", "RequestType" to "1", "NotReadCount" to "2", "DevInfo" to uid,
            "RequestTime" to "2026-12-16 20:00:00") as QvSharePushInfo
        val utc = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(utc.parse("2026-12-16 20:00:00")!!), share.requestTime)

        // pipe-delimited: channel from 0, time reformatted, the name between the brackets
        val pipe = read("message_content" to "x|$uid|0|5|20261216200102|Alarm[Front]") as QvPushInfo
        assertEquals(listOf(uid, 1, 5, "2026-12-16 20:01:02", "2026-12-16 20:01:02", "Front", 3),
            listOf(pipe.cid, pipe.channel, pipe.alarmEvent, pipe.alarmTime, pipe.alarmId, pipe.cameraName, pipe.cloudType))
        // ... and without a name in brackets, the cid is the name
        assertEquals(uid, (read("message_content" to "x|$uid|1|5|20261216200102|Alarm") as QvPushInfo).cameraName)

        // field per key: a door station's house suffixes the cid and the entrance
        val field = read("DevUmid" to uid, "DevChNo" to "1", "SensorChNo" to "4", "NotReadCount" to "1", "AlarmEvent" to "2",
            "AlarmState" to "0", "userHouseId" to "h1", "entranceDeviceId" to "e1", "devType" to "7") as QvPushInfo
        assertEquals(listOf("$uid￥h1", 2, 4, "e1￥h1", 7, 1),
            listOf(field.cid, field.channel, field.sensorType, field.entranceDeviceId, field.devType, field.cloudType))

        // with a CameraId: channel from 0 and the aps alert's title and body
        val aps = read("CameraId" to "c", "DevUmid" to uid, "DevChNo" to "0", "AlarmEvent" to "3",
            "aps" to """{"alert":{"title":"Motion","body":"At the door"}}""") as QvPushInfo
        assertEquals(listOf(uid, 1, 3, "Motion", "At the door", 2),
            listOf(aps.cid, aps.channel, aps.alarmEvent, aps.title, aps.body, aps.cloudType))

        // dropped: a pipe message of a device not in the list, one too short, a field message without its count
        assertEquals(null, read("message_content" to "x|OTHER|0|5|20261216200102|Alarm[Front]"))
        assertEquals(null, read("message_content" to "x|$uid|0|5"))
        assertEquals(null, read("DevUmid" to uid, "AlarmEvent" to "2", "AlarmState" to "0"))
    }
}
