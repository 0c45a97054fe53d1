package com.mad.plus

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cloud.CloudServer
import com.alibaba.android.arouter.launcher.ARouter
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.widget.MyCheckEditView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Starts the app on the Robolectric host as Android would: the stand-in servers on 127.0.0.1 and the
 * settings that point the app at them, the Application from the manifest, then the launcher activity
 * (or the route or activity class named by -Dscreen=...), following every activity started and
 * handing results back. -Dinput="id=text;id;..." types into or taps the views with those ids, on the
 * screen or its dialog, as a user would ("/route" opens a screen); "{code:account}" in a text is the
 * code the cloud sent to the account. Toasts are printed as they show. Saves a PNG of the last screen to target/screens/ and prints its texts.
 * Run with `mvn -q -Prun test`. It is the host's part, not a test: it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val cloud = CloudServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /** The activities shown, the top last, with the intent that started each. */
    private val stack = ArrayList<Pair<Activity, Intent>>()
    private var lastClosed: Activity? = null
    private var toasts = 0

    @Test
    fun launch() {
        cloud.start()
        SpUtil.getInstance().appServiceIp = cloud.address()
        println("Application: ${app.javaClass.name}; cloud stand-in at ${cloud.address()}")
        val screen = System.getProperty("screen").orEmpty()
        when {
            screen.startsWith("/") -> ARouter.getInstance().build(screen).navigation(app)
            screen.isNotEmpty() -> start(Intent(app, Class.forName(screen)))
            else -> start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        }
        settle()
        for (step in System.getProperty("input").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("> $step")
            perform(step)
            settle()
        }
        val top = stack.lastOrNull()?.first
        if (top == null) println("No activity is showing; the last one closed is shown.")
        (top ?: lastClosed)?.let { report(it) }
        cloud.stop()
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup().get() to intent)
        println("Started ${cls.simpleName}")
    }

    /** Lets the app run (answers arrive from the stand-ins) and follows the activities it starts and closes. */
    private fun settle() {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity?.let { start(it) }
            while (stack.isNotEmpty() && stack.last().first.isFinishing) {
                val (done, intent) = stack.removeAt(stack.size - 1)
                println("Closed ${done.javaClass.simpleName}")
                lastClosed = done
                val parent = stack.lastOrNull()?.first ?: continue
                runCatching { shadowOf(parent).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
            }
            stack.removeAll { it.first.isFinishing } // closed under the one on top
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            Thread.sleep(25)
        }
    }

    private fun findView(name: String): View? {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return dialog?.findViewById(id) ?: stack.lastOrNull()?.first?.findViewById(id)
    }

    private fun perform(step: String) {
        if (step.startsWith("/")) {
            ARouter.getInstance().build(step).navigation(app)
            return
        }
        val name = step.substringBefore('=')
        val view = findView(name) ?: return println("  no view $name on the screen")
        if (!step.contains('=')) {
            Thread.sleep(850) // the app drops a second tap on a view within 800 ms
            view.performClick()
            return
        }
        val text = Regex("\\{code:([^}]*)}").replace(step.substringAfter('=')) { cloud.codeSentTo(it.groupValues[1]).orEmpty() }
        when (view) {
            is MyCheckEditView -> view.setEditText(text)
            is EditText -> view.setText(text)
            is TextView -> view.text = text
        }
    }

    private fun report(activity: Activity) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        val file = File(dir, "${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen of ${activity.javaClass.name} saved to ${file.path}")
        println("Visible texts:")
        printTexts(root)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog:")
            printTexts(it.window!!.decorView)
        }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
