package com.mad.plus

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.util.NetUtil
import com.taltalia.eye.publico.util.SpUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import update.UpdateServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app on the Robolectric host as Android would: the Application from the manifest, then
 * the launcher activity (or the route or activity class named by -Dscreen=...), following every
 * activity it starts. Saves a PNG of the last screen to target/screens/ and prints its texts.
 * -Dsteps=a,b,... then acts as a user would, one step after another: "swipe" swipes in from the left
 * edge, "back" presses back, any other step taps the view showing that text; each step's screen is
 * saved and printed too. The update server stand-in runs on 127.0.0.1 as the app server.
 * Run with `mvn -q -Prun test`. It is the host's part, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val stack = ArrayList<ActivityController<out Activity>>()

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        val update = UpdateServer()
        val address = update.start()
        update.release(AppConfig.QV_APP_ID, "13", 2, "Faster live view and fixes.", "http://$address/download/app.apk")
        SpUtil.getInstance().appServiceIp = address
        println("Update server stand-in at $address")
        val screen = System.getProperty("screen").orEmpty()
        when {
            screen.startsWith("/") -> ARouter.getInstance().build(screen).navigation(app)
            screen.isNotEmpty() -> start(Intent(app, Class.forName(screen)))
            else -> start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        }
        follow()
        report("")
        System.getProperty("steps").orEmpty().split(',').filter { it.isNotBlank() }.forEachIndexed { i, step ->
            println("Step ${i + 1}: $step")
            val activity = stack.lastOrNull()?.get() ?: return
            // a dialog on screen takes the touches
            val window = dialogOf(activity) ?: activity.window.decorView
            when (step) {
                "swipe" -> swipeFromLeftEdge(window)
                "back" -> if (window === activity.window.decorView) back() else ShadowDialog.getLatestDialog().onBackPressed()
                else -> find(window, step)?.performClick() ?: println("  no view shows \"$step\"")
            }
            follow()
            report("${i + 1}-")
        }
        update.stop()
    }

    private fun start(intent: Intent) {
        if (intent.component == null) {
            println("Asked the system to open ${intent.action} ${intent.data ?: ""}")
            return
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()?.stop()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        val finished = controller.get().isFinishing
        println("Started ${cls.name}${if (finished) " (it finished)" else ""}")
        if (finished) {
            controller.pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
        } else {
            stack.add(controller)
        }
    }

    /** Starts every activity the app has asked for, after its network answers are in. */
    private fun follow() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val dispatcher = NetUtil.getInstance().okHttpClient.dispatcher
            for (i in 0 until 50) if (dispatcher.runningCallsCount() > 0) Thread.sleep(100)
            frames()
            val next = shadowOf(app).nextStartedActivity ?: break
            start(next)
        }
    }

    private fun back() {
        val top = stack.last()
        top.get().onBackPressed()
        ShadowLooper.idleMainLooper()
        if (top.get().isFinishing) {
            top.pause().stop().destroy()
            stack.removeAt(stack.size - 1)
            stack.lastOrNull()?.restart()?.resume()
        }
    }

    private fun swipeFromLeftEdge(root: View) {
        val down = SystemClock.uptimeMillis()
        val y = root.height / 2f
        fun send(action: Int, x: Float, time: Long) {
            val event = MotionEvent.obtain(down, down + time, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 2f, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 2f + i * root.width * 0.07f, i * 16L)
        send(MotionEvent.ACTION_UP, 2f + root.width * 0.7f, 176)
    }

    /** Runs the top screen's frames for a while, so its animations (a sliding drawer) end as on a phone. */
    private fun frames() {
        val root = stack.lastOrNull()?.get()?.window?.decorView ?: return ShadowLooper.idleMainLooper()
        val canvas = Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        repeat(60) {
            root.draw(canvas)
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        }
    }

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun report(prefix: String) {
        val activity = stack.lastOrNull()?.get()
        if (activity == null) {
            println("No activity is showing.")
            return
        }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val dialog = dialogOf(activity)
        if (dialog != null) {
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.translate((bitmap.width - dialog.width) / 2f, (bitmap.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        val dir = File("target/screens").apply { mkdirs() }
        val file = File(dir, "$prefix${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.name} saved to ${file.path}")
        println("Visible texts:")
        printTexts(root)
        if (dialog != null) {
            println("Dialog:")
            printTexts(dialog)
        }
    }

    /** The dialog showing over this activity, if any. */
    private fun dialogOf(activity: Activity): View? {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return null
        var context = dialog.context
        while (context is ContextWrapper && context !== activity) context = context.baseContext
        return if (context === activity) dialog.window?.decorView else null
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
