package com.mad.plus

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cloud.CloudServer
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.common.base.App
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.util.NetUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.widget.MyCheckEditView
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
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
import org.robolectric.shadows.ShadowToast
import update.UpdateServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app on the Robolectric host as Android would: the stand-in servers on 127.0.0.1 (the
 * cloud, with the update check at the same address) and the setting that points the app at them,
 * the Application from the manifest, then the launcher activity (or the route or activity class named
 * by -Dscreen=...), following every activity started and handing results back. Saves a PNG of the
 * last screen to target/screens/ and prints its texts.
 * -Dinput="step;step;..." then acts as a user would, one step after another: "id=text" types into the
 * view with that id; "swipe" swipes in from the left edge; "back" presses back; "/route" opens a
 * screen; "dart:method" or "dart:method=argument" calls a method of the Flutter page's channel as its
 * Dart side would (the argument read as true/false, a whole number or text) and prints the answer; any
 * other step taps the view with that id, or else the view showing that text. A dialog on screen takes
 * the steps. "{code:account}" in a text is the code the cloud sent to the account.
 * Toasts are printed as they show. Run with `mvn -q -Prun test`. It is the host's part, not a test:
 * it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val app get() = RuntimeEnvironment.getApplication()
    private val cloud = CloudServer()
    /** The activities shown, the top last, with the intent that started each. */
    private val stack = ArrayList<Pair<ActivityController<out Activity>, Intent>>()
    private var toasts = 0

    @Test
    fun launch() {
        println("Application: ${app.javaClass.name}")
        cloud.start()
        val update = UpdateServer()
        update.release(AppConfig.QV_APP_ID, "13", 1, "Faster live view and fixes.", "http://${cloud.address()}/download/app.apk")
        cloud.serve(UpdateServer.PATH, update)
        SpUtil.getInstance().appServiceIp = cloud.address()
        println("Cloud and update stand-ins at ${cloud.address()}")
        val screen = System.getProperty("screen").orEmpty()
        when {
            screen.startsWith("/") -> ARouter.getInstance().build(screen).navigation(app)
            screen.isNotEmpty() -> start(Intent(app, Class.forName(screen)))
            else -> start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        }
        follow()
        report("")
        System.getProperty("input").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEachIndexed { i, step ->
            println("Step ${i + 1}: $step")
            perform(step)
            follow()
            report("${i + 1}-")
        }
        cloud.stop()
    }

    private fun top(): Activity? = stack.lastOrNull()?.first?.get()

    private fun start(intent: Intent) {
        if (intent.component == null) {
            println("Asked the system to open ${intent.action} ${intent.data ?: ""}")
            return
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.first?.pause()?.stop()
        val controller = Robolectric.buildActivity(cls, intent).setup()
        val finished = controller.get().isFinishing
        println("Started ${cls.name}${if (finished) " (it finished)" else ""}")
        if (finished) {
            controller.pause().stop().destroy()
            stack.lastOrNull()?.first?.restart()?.resume()
        } else {
            stack.add(controller to intent)
        }
    }

    /** Lets the app run until its network answers are in, closes what finished and starts what it asked for. */
    private fun follow() {
        val dispatcher = NetUtil.getInstance().okHttpClient.dispatcher
        while (true) {
            for (i in 0 until 50) if (dispatcher.runningCallsCount() > 0) Thread.sleep(100)
            frames()
            var changed = false
            while (stack.isNotEmpty() && top()!!.isFinishing) {
                val (done, intent) = stack.removeAt(stack.size - 1)
                println("Closed ${done.get().javaClass.name}")
                done.pause().stop().destroy()
                changed = true
                val parent = stack.lastOrNull()?.first ?: continue
                runCatching { shadowOf(parent.get()).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) }
                parent.restart().resume()
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            shadowOf(app).nextStartedActivity?.let { start(it); changed = true }
            if (!changed && dispatcher.runningCallsCount() == 0) break
        }
    }

    private fun perform(step: String) {
        val activity = top() ?: return println("  no screen is showing")
        // a dialog on screen takes the steps
        val window = dialogOf(activity) ?: activity.window.decorView
        val id = app.resources.getIdentifier(step.substringBefore('='), "id", app.packageName)
        val byId = if (id != 0) window.findViewById<View>(id) else null
        when {
            step == "swipe" -> swipeFromLeftEdge(window)
            step == "back" -> if (window === activity.window.decorView) activity.onBackPressed() else ShadowDialog.getLatestDialog().onBackPressed()
            step.startsWith("/") -> ARouter.getInstance().build(step).navigation(activity)
            step.startsWith("dart:") -> dart(step.removePrefix("dart:"))
            step.contains('=') -> type(byId ?: return println("  no view ${step.substringBefore('=')}"), step.substringAfter('='))
            else -> {
                Thread.sleep(850) // the app drops a second tap on a view within 800 ms
                (byId ?: find(window, step))?.performClick() ?: println("  no view shows \"$step\"")
            }
        }
    }

    /** Calls a method on the Flutter page's channel as Dart does and waits (10 s at most) for the answer. */
    private fun dart(call: String) {
        val method = call.substringBefore('=')
        val argument = call.substringAfter('=', "").let { it.toBooleanStrictOrNull() ?: it.toIntOrNull() ?: it.ifEmpty { null } }
        var answer: String? = null
        FlutterEngineCache.getInstance().get(App.FLUTTER_ENGINE_ID)!!.dartExecutor.binaryMessenger
            .invokeFromDart(App.CHANNEL, method, argument, object : MethodChannel.Result {
                override fun success(result: Any?) {
                    answer = "$result"
                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    answer = "error $errorCode: $errorMessage"
                }

                override fun notImplemented() {
                    answer = "not implemented"
                }
            })
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        println("  dart: $method -> ${answer ?: "no answer"}")
    }

    private fun type(view: View, text: String) {
        val typed = Regex("\\{code:([^}]*)}").replace(text) { cloud.codeSentTo(it.groupValues[1]).orEmpty() }
        when (view) {
            is MyCheckEditView -> view.setEditText(typed)
            is EditText -> view.setText(typed)
            is TextView -> view.text = typed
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
        val root = top()?.window?.decorView ?: return ShadowLooper.idleMainLooper()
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
        val activity = top() ?: return println("No activity is showing.")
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
