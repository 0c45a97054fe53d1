package com.taltalia.eye.device.manage.ui.model

import com.qing.mvpart.mvp.IModel
import com.taltalia.eye.publico.entity.AppComResult
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.FavoritesChannel
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper
import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.taltalia.qvweb.userauth.bean.response.FavoritesResp
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp
import com.taltalia.qvweb.device.entity.QvAlarmVoiceInfo
import com.taltalia.qvweb.device.entity.QvDeviceAlarmVoiceInfo
import io.reactivex.Observable

/** The device list's data: the account's devices and favorite groups in the cloud, and their stored copies. */
class DeviceManageModel : IModel {

    fun queryDeviceList(isRefresh: Boolean): Observable<AppComResult<List<Device>>> =
        SdkDeviceCoreHelper.getInstance().queryDeviceList(isRefresh, !isRefresh)

    fun deleteDevice(uid: String, listener: LoadListener<UserAuthComResp>) =
        QvOpenSDK.getInstance().unbindDevice(uid, listener)

    fun setArming(uid: String, disarm: Int, listener: LoadListener<UserAuthComResp>) =
        QvOpenSDK.getInstance().setDeviceArming(uid, disarm, listener)

    fun setAlarmPush(uid: String, enabled: Boolean, listener: LoadListener<UserAuthComResp>) =
        QvOpenSDK.getInstance().setDeviceAlarmPush(uid, enabled, listener)

    fun addFavorite(name: String, channels: List<SubChannel>, listener: LoadListener<UserAuthComResp>) =
        QvOpenSDK.getInstance().addFavorite(name, channels.map { FavoritesResp.Channel(it.cid, it.id) }, listener)

    /** Takes the account's favorite groups from the cloud into Main.db; the listener gets the answer's code. */
    fun refreshFavorites(listener: SimpleLoadListener) {
        QvOpenSDK.getInstance().getFavorites { result ->
            if (result.retSuccess()) {
                SQLite.select().from(FavoritesChannel::class.java).queryList().forEach { it.delete() }
                for (group in result.result.content.favorites.orEmpty()) {
                    group.channels.orEmpty().forEach { FavoritesChannel(group.name, it.uid, it.channel).save() }
                }
            }
            listener.onResult(result.code)
        }
    }

    /** Checks the door lock's unlock password on the device; the listener gets 0 when it is right. */
    fun checkUnlockPassword(uid: String, password: String, listener: SimpleLoadListener) =
        QvDeviceSDK.getInstance().checkUnlockPassword(uid, password, listener)

    /** Unlocks door [lockId] of the device with its password ([mode]: the state the list shows for it). */
    fun deviceUnlock(uid: String, lockId: Int, mode: Int, password: String, listener: SimpleLoadListener) =
        QvDeviceSDK.getInstance().deviceUnlock(uid, mode, lockId, "", password, listener)

    /** Triggers the device's F1 output. */
    fun setF1State(uid: String, listener: SimpleLoadListener) = QvDeviceSDK.getInstance().setF1State(uid, F1_TRIGGER, listener)

    /** Switches the device's light attachment over. */
    fun openLight(uid: String, lightId: Int, listener: SimpleLoadListener) =
        QvDeviceSDK.getInstance().switchAttachmentLight(uid, lightId, listener)

    /** Arms ([state] 1) or disarms (0) the device's alarm host with its password. */
    fun setAlarmStatus(uid: String, alarmId: Int, state: Int, password: String, listener: SimpleLoadListener) =
        QvDeviceSDK.getInstance().setAlarmHostState(uid, alarmId, state, password, listener)

    /** Calls the device's elevator. */
    fun callElevator(uid: String, elevatorId: Int, listener: SimpleLoadListener) =
        QvDeviceSDK.getInstance().callElevator(uid, elevatorId, listener)

    /** The voice files the device can broadcast. */
    fun queryIpsBroadcastInfo(uid: String, listener: LoadListener<QvDeviceAlarmVoiceInfo>) =
        QvDeviceSDK.getInstance().getAlarmVoiceConfig(uid, 1, listener)

    /** Broadcasts (or stops) the voice file [voiceInfo] names on the device. */
    fun setIpsBroadcast(uid: String, voiceInfo: QvAlarmVoiceInfo, listener: SimpleLoadListener) =
        QvDeviceSDK.getInstance().setAlarmVoiceConfig(uid, voiceInfo, listener)

    override fun onDestroy() {}

    private companion object {
        /** The F1 mode that triggers the output. */
        const val F1_TRIGGER = "1"
    }
}
