package com.mad.plus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import cloud.CloudServer
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.version.AppVersionManager
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.publico.utils.QvEncrypt
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Base of tests that run the app against the cloud stand-in, started on 127.0.0.1 and set in the settings. */
abstract class CloudHostTest {
    protected val cloud = CloudServer()

    @Before
    fun startCloud() {
        // Each test starts the app anew, as a new process would; AppVersionManager, a process-wide
        // singleton, would otherwise keep the preferences of the first app started in this JVM.
        for (name in listOf("sp", "editor")) {
            AppVersionManager::class.java.getDeclaredField(name).apply { isAccessible = true }
                .set(AppVersionManager.getInstance(), null)
        }
        cloud.start()
        SpUtil.getInstance().appServiceIp = cloud.address()
    }

    @After
    fun stopCloud() {
        cloud.stop()
        stopKoin()
    }

    /** Runs the main looper until the condition holds (answers from the network arrive on it). */
    protected fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("condition not met")
    }

    /** Registers an account through the app's cloud client, with the code the cloud sent. */
    protected fun registerAccount(account: String, password: String) {
        var done = false
        QvOpenSDK.getInstance().register(account, QvEncrypt.sha256(password), !account.contains("@")) {
            QvOpenSDK.getInstance().registerVerify(account, cloud.codeSentTo(account)) { done = true }
        }
        waitUntil { done }
    }

    /** Starts the activity the app last started, as Android would. */
    protected fun <T : Activity> startNext(cls: Class<T>): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
