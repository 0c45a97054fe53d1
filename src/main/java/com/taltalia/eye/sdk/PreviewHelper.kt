package com.taltalia.eye.sdk

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.common.base.logI
import com.taltalia.core.export.service.MainService
import com.taltalia.eye.device.manage.entity.card.ChannelCard

/** Opens live previews. */
object PreviewHelper {

    /**
     * Opens the live preview of the channel the intent names ("intent_device_uid",
     * "intent_device_channel_num") in the main screen's preview.
     */
    @JvmStatic
    fun startPreviewClass(intent: Intent, context: Context) {
        val uid = intent.getStringExtra("intent_device_uid") ?: return
        val channel = intent.getIntExtra("intent_device_channel_num", 1)
        val mainService = ARouter.getInstance().navigation(MainService::class.java)
        if (mainService == null || !mainService.switchPreviewFragment(arrayListOf(ChannelCard(uid, channel)))) {
            logI("no preview for $uid channel $channel from ${context.javaClass.simpleName}")
        }
    }
}
