/*
 * Checks what application start-up leaves in place under Robolectric, then sends a device shadow
 * message through QvOpenSDK and checks its effects on stored devices and events. The first test
 * only reads global state made while ExportApp is created. The second saves a Device, reloads
 * DeviceList and subscribes to the default EventBus before sending, so it can check both the
 * stored record and the event.
 */
package com.taltalia.eye.app

import com.raizlabs.android.dbflow.config.FlowManager
import com.taltalia.common.base.App
import com.taltalia.eye.publico.entity.Device
import com.taltalia.eye.publico.entity.DeviceList
import com.taltalia.eye.publico.event.MessageDeviceShadowArmingChangeEvent
import com.taltalia.openapi.QvOpenSDK
import io.flutter.embedding.engine.FlutterEngineCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Koin's global context outlives a test; stopping it lets the next test's application
        // start Koin again instead of finding it already started.
        stopKoin()
    }

    @Test
    fun coldStartRunsEveryModuleCallback() {
        assertTrue(RuntimeEnvironment.getApplication() is ExportApp)
        assertTrue(App.instances is ExportApp)
        assertTrue(FlowManager.getDatabase("Main").isDatabaseIntegrityOk)
        assertNotNull(GlobalContext.getOrNull())
        assertNotNull(FlutterEngineCache.getInstance().get(App.FLUTTER_ENGINE_ID))
    }

    /**
     * Filled by onArming; JUnit builds a fresh instance per test, so the list starts empty each
     * time.
     */
    private val arming = mutableListOf<MessageDeviceShadowArmingChangeEvent>()

    @Subscribe
    fun onArming(event: MessageDeviceShadowArmingChangeEvent) {
        arming.add(event)
    }

    @Test
    fun shadowMessagesUpdateTheStoredDevice() {
        // The device must be saved and DeviceList reloaded before the message arrives, or there
        // would be no "cam1" to update.
        Device().apply { cid = "cam1" }.save()
        DeviceList.reload()
        // Unregistered in finally so a throwing onShadowMessage does not leave this object
        // subscribed; EventBus delivers on the posting thread by default, so arming is filled
        // before the call returns.
        EventBus.getDefault().register(this)
        try {
            QvOpenSDK.getInstance().onShadowMessage(
                """{"uid":"cam1","fisheye_chn_state":5,"Disarm_mode":2,"Battery_info":{"battery_power":57}}"""
            )
        } finally {
            EventBus.getDefault().unregister(this)
        }
        val device = DeviceList.getDevice("cam1")!!
        assertEquals(57, device.batteryLevel)
        assertEquals("101000", device.fisheyeDeviceModel)
        assertEquals(2, arming.single().state)
        // Reloading reads back from storage, so 57 here shows the update was persisted and not
        // only held in memory.
        DeviceList.reload()
        assertEquals(57, DeviceList.getDevice("cam1")!!.batteryLevel)
        // a message for a device the user does not have changes nothing
        QvOpenSDK.getInstance().onShadowMessage("""{"uid":"other","Battery_info":{"battery_power":3}}""")
        assertNull(DeviceList.getDevice("other"))
    }
}
