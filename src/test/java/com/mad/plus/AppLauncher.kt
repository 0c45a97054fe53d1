package com.mad.plus

import android.Manifest
import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import camera.QrCamera
import cloud.CloudServer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.taltalia.openapi.QvOpenSDK
import com.taltalia.common.base.App
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.common.AppConfig
import com.taltalia.eye.publico.entity.DeviceList
import com.taltalia.eye.publico.util.NetUtil
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.publico.widget.MyCheckEditView
import com.taltalia.eye.publico.widget.timeRuler.TimeRulerBarUi2
import com.taltalia.qvweb.publico.utils.OkHttpUtil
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
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import device.DeviceStandIn
import update.UpdateServer
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Starts the app on the Robolectric host as Android would, on a phone on Wi-Fi: the stand-in servers on 127.0.0.1 (the
 * cloud, with the update check at the same address) and the setting that points the app at them,
 * the Application from the manifest, then the launcher activity (or the route or activity class named
 * by -Dscreen=...), following every activity started and handing results back. Saves a PNG of the
 * last screen to target/screens/ and prints its texts.
 * -Dinput="step;step;..." then acts as a user would, one step after another: "id=text" types into the
 * view with that id; "swipe" swipes in from the left edge; "back" presses back; "/route" opens a
 * screen; "text#N" taps the Nth view showing that text (or with that id); "dart:method" or "dart:method=argument" calls a method of the Flutter page's channel as its
 * Dart side would (the argument read as true/false, a whole number, JSON such as {"volume":5} or "2" (text), or else text) and prints the answer; any
 * other step taps the view with that id, or else the view showing that text (a row of a list is picked as a finger on it picks it). A dialog on screen (or
 * else a pop-up panel holding the focus or the view named) takes the steps. "{code:account}" in a text is the code the cloud sent to the
 * account, "{cloud}" the cloud stand-in's address. Three cameras run as stand-ins (the second an IoT camera, the third a multi-lens IoT camera), registered in the cloud by their
 * maker with a verification code ("{devcode:1}" in a text) and with their QR label saved as
 * target/screens/camera-N-qr.png;
 * "scan=file" points the phone's camera at a picture. The user allows each permission the app asks for. "drag=id:from:to"
 * drags a row of that list by its handle onto another's place. "restart" closes the app and starts it
 * anew, as a new process would (a restart the app does itself, SystemUtil.restartApp, is followed the same way, with the screen it started); "turn" turns the phone on its side, or back upright; "wait" lets two seconds pass. In the live preview, "window=N" taps window N (from 0), "window=N:id"
 * taps the view with that id in window N, "hold=N:M" holds window N until it lifts and drops it on
 * window M, "hold=N:close" on the close zone at the top, "double=N" double-taps window N. "camera=N:off" stops camera N, "camera=N:on" starts it again at its address.
 * "slide=N:up" (down, left, right) moves a finger that way across window N. In the playback, "ruler=HH:mm" drags the time
 * ruler until its cursor stands at that time of the day it shows, and lets go. "touch=id:0.5:0.1" taps the
 * view with that id at that share of its width and height. "device=N:setting/path" prints what camera N keeps there (such as "device=1:ptz.control/action"; every one, as "device=2:ptz/preset/name" the name of each preset).
 * "sweep=id:0.8:0.2" moves a finger across the view with that id at half its height, from that share of its width to the other
 * (on the playback's time ruler, "sweep=scalePanel:0.8:0.2" moves the ruler about three minutes on at the 1-minute scale,
 * so in download mode the two minutes picked, around the cursor, lie later).
 * A tap on a text in a row of a list (a ListView) taps that row.
 * "files" prints the pictures and videos the app saved. "shadow=N:name=value,..." delivers the cloud's device-shadow message
 * of camera N with those fields (such as "shadow=1:fisheye_chn_state=1", its first fisheye view on) to the app.
 * "push=key=value,..." delivers a push message with that data map through the push client stand-in to the app ("{uid:N}"
 * in a value is camera N's uid), such as "push=DevUmid={uid:1},AlarmId=a1,NotReadCount=1,AlarmEvent=1,AlarmState=1".
 * -DdoorStation=N registers camera N as a door station (type VDP, with a door lock, a light, an alarm host and an
 * elevator, whose rows its device card shows: dm_attach_unlock, dm_attach_light, dm_attach_arm, ...).
 * -Dips=N registers camera N as an IPS device linked to the other cameras (its card and folded row show
 * dm_attach_broadcast and dm_attach_talk).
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
    private val cameras = ArrayList<DeviceStandIn>()
    private val codes = ArrayList<String>()

    @Test
    fun launch() {
        println("Application: ${app.javaClass.name}")
        cloud.start()
        val update = UpdateServer()
        update.release(AppConfig.QV_APP_ID, "13", 1, "Faster live view and fixes.", "http://${cloud.address()}/download/app.apk")
        cloud.serve(UpdateServer.PATH, update)
        SpUtil.getInstance().appServiceIp = cloud.address()
        println("Cloud and update stand-ins at ${cloud.address()}")
        repeat(3) { startCamera(it + 1) }
        System.getProperty("ips")?.toIntOrNull()?.let { n ->
            cloud.setLinks(cameras[n - 1].cloudId(), cameras.filterIndexed { i, _ -> i != n - 1 }.map { it.cloudId() })
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // the phone is on Wi-Fi (Robolectric's network is mobile data)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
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
            if (ExitGuard.exits { perform(step) }) appRestarted()
            follow()
            report("${i + 1}-")
        }
        cloud.stop()
        cameras.forEach { it.stop() }
    }

    /** A camera stand-in, registered in the cloud with a verification code; its QR label is saved as a picture. */
    private fun startCamera(n: Int) {
        val camera = DeviceStandIn.start(0)
        val code = String.format("%06d", Random.nextInt(1_000_000))
        val doorStation = System.getProperty("doorStation") == n.toString()
        cloud.registerDevice(camera.cloudId(), "127.0.0.1", camera.port, code, when {
            doorStation -> "VDP"; System.getProperty("ips") == n.toString() -> "IPS"; n == 2 -> "IOT"; n == 3 -> "MULTI_IOT"; else -> "IPC" }, if (n == 3) 2 else 1)
        cloud.setAbility(camera.cloudId(), "ptz,preset,ptzReSet,deviceIntercom,smartLight,alarmOut,privacyMode,playbackSpeed,playbackward")
        val label = qrPicture(camera.cloudQrCode(), File("target/screens/camera-$n-qr.png").apply { parentFile!!.mkdirs() })
        cameras.add(camera)
        codes.add(code)
        println("Camera $n: ${camera.cloudId()} at 127.0.0.1:${camera.port}, verification code $code, QR label ${label.path}")
    }

    /** Closes every screen, forgets what the app held in memory of its device list, and starts the app anew. */
    private fun restart() {
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).first.pause().stop().destroy()
        DeviceList.reload()
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The app ended its process after starting a screen (its own restart): closes every screen and starts that one, as Android would. */
    private fun appRestarted() {
        println("The app restarted itself")
        val intent = shadowOf(app).nextStartedActivity
        shadowOf(app).latestPopupWindow?.dismiss()
        while (stack.isNotEmpty()) stack.removeAt(stack.size - 1).first.pause().stop().destroy()
        DeviceList.reload()
        start(intent)
    }

    private fun top(): Activity? = stack.lastOrNull()?.first?.get()

    private fun start(intent: Intent) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            // the user allows what the app asks for
            val activity = top() ?: return
            val asked = shadowOf(activity).lastRequestedPermission
            shadowOf(app).grantPermissions(*asked.requestedPermissions)
            println("Allowed ${asked.requestedPermissions.joinToString()}")
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
            return
        }
        if (intent.component == null) {
            println("Asked the system to open ${intent.action} ${intent.data ?: ""}")
            // a share chooser: what the app hands over
            intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT)?.let { println("  sharing: ${it.take(400)}") }
            return
        }
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // a screen the one below shows through (a translucent theme) only pauses it, as Android does
        stack.lastOrNull()?.first?.pause()?.let { if (!translucent(intent)) it.stop() }
        // a single-task screen already shown comes back to the front, with what was above it closed
        val shown = stack.indexOfFirst { it.first.get().javaClass == cls }
        if (shown >= 0 && app.packageManager.getActivityInfo(intent.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            while (stack.size > shown + 1) {
                val (above, _) = stack.removeAt(stack.size - 1)
                println("Closed ${above.get().javaClass.name}")
                above.destroy()
            }
            stack[shown].first.newIntent(intent).restart().resume()
            println("Brought ${cls.name} to the front")
            return
        }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        val finished = controller.get().isFinishing
        println("Started ${cls.name}${if (finished) " (it finished)" else ""}")
        if (finished) {
            controller.pause().stop().destroy()
            val parent = stack.lastOrNull()?.first
            // what finished at once still answers
            parent?.let { runCatching { shadowOf(it.get()).receiveResult(intent, shadowOf(controller.get()).resultCode, shadowOf(controller.get()).resultIntent) } }
            (if (translucent(intent)) parent else parent?.restart())?.resume()
        } else {
            stack.add(controller to intent)
        }
    }

    /** Whether the screen the intent opens lets the one below show through (its theme is translucent). */
    private fun translucent(intent: Intent): Boolean {
        val theme = intent.component?.let { runCatching { app.packageManager.getActivityInfo(it, 0).themeResource }.getOrNull() } ?: return false
        if (theme == 0) return false
        val attributes = app.resources.newTheme().apply { applyStyle(theme, true) }.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsTranslucent))
        return attributes.getBoolean(0, false).also { attributes.recycle() }
    }

    /** Lets the app run until its network answers are in, closes what finished and starts what it asked for. */
    private fun follow() {
        // the cloud's client and the cameras' (their requests run on Rx's io threads)
        val dispatchers = listOf(NetUtil.getInstance().okHttpClient.dispatcher, OkHttpUtil.getDeviceCgiInstance(app).dispatcher)
        val running = { dispatchers.sumOf { it.runningCallsCount() } }
        while (true) {
            Thread.sleep(100) // lets the requests the step started reach their client
            for (i in 0 until 50) if (running() > 0) Thread.sleep(100)
            frames()
            var changed = false
            while (stack.isNotEmpty() && top()!!.isFinishing) {
                val (done, intent) = stack.removeAt(stack.size - 1)
                println("Closed ${done.get().javaClass.name}")
                done.pause().stop().destroy()
                changed = true
                val parent = stack.lastOrNull()?.first ?: continue
                runCatching { shadowOf(parent.get()).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) }
                (if (translucent(intent)) parent else parent.restart()).resume()
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount()
                println("  toast: ${ShadowToast.getTextOfLatestToast()}")
            }
            shadowOf(app).nextStartedActivity?.let { start(it); changed = true }
            if (!changed && running() == 0) {
                Thread.sleep(100) // a reply may still be on its way to the main thread
                if (shadowOf(Looper.getMainLooper()).isIdle) break
            }
        }
        Thread.sleep(600) // the live view's play states and buttons follow the players every 500 ms
        frames()
    }

    private fun perform(step: String) {
        val activity = top() ?: return println("  no screen is showing")
        // "touch=id:x:y" names its view after the '='
        val name = if (step.startsWith("touch=")) step.substringAfter('=').substringBefore(':') else step.substringBefore('=')
        // "id#N": the Nth view with that id that shows
        val nthId = name.substringAfterLast('#', "").toIntOrNull()
        val id = app.resources.getIdentifier(if (nthId != null) name.substringBeforeLast('#') else name, "id", app.packageName)
        // a dialog on screen takes the steps, else a pop-up panel that holds the focus or the view named
        val panel = popup()?.takeIf { shadowOf(app).latestPopupWindow.isFocusable || (if (id != 0) it.findViewById<View>(id) else findAll(it, step).firstOrNull()) != null }
        val window = dialogOf(activity) ?: panel ?: activity.window.decorView
        // the view with that id that shows (a hidden one is not there for the user)
        val byId = if (id != 0 && nthId != null) allShownWithId(window, id).getOrNull(nthId - 1)
        else if (id != 0) shownWithId(window, id) ?: scrolledIntoView(window, id) else null
        when {
            step == "swipe" -> swipeFromLeftEdge(window)
            step == "back" -> if (window === activity.window.decorView) activity.onBackPressed() else ShadowDialog.getLatestDialog().onBackPressed()
            step.startsWith("/") -> ARouter.getInstance().build(step).navigation(activity)
            step == "restart" -> restart()
            step == "wait" -> repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } // two seconds of the app running
            step == "turn" -> {
                // the phone on its side, or back upright; the screen is told as Android tells one that handles it
                val land = app.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
                RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
                stack.last().first.configurationChange(app.resources.configuration)
            }
            step.startsWith("scan=") -> QrCamera.pointAt(File(step.substringAfter('=')))
            step.startsWith("drag=") -> {
                val (list, from, to) = step.substringAfter('=').split(':')
                val listView = activity.findViewById<ViewGroup>(app.resources.getIdentifier(list, "id", app.packageName))
                if (listView == null || listView.childCount <= maxOf(from.toInt(), to.toInt())) return println("  no rows $from and $to in $list")
                dragRow(listView, app.resources.getIdentifier("drag_handle", "id", app.packageName), from.toInt(), to.toInt())
            }
            step.startsWith("dart:") -> dart(step.removePrefix("dart:"))
            step.startsWith("window=") || step.startsWith("hold=") || step.startsWith("double=") -> {
                val grid = gridOf(window) ?: return println("  no preview windows are showing")
                val from = step.substringAfter('=').substringBefore(':')
                val what = step.substringAfter(':', "")
                val cell = grid.getChildAtPos(from.toInt()) ?: return println("  no window $from")
                if (step.startsWith("double=")) {
                    Thread.sleep(850)
                    doubleTouch(grid, cell.left - grid.scrollX + cell.width / 2f, cell.top + cell.height / 2f)
                } else if (what.isEmpty()) {
                    Thread.sleep(850)
                    touch(grid, cell.left - grid.scrollX + cell.width / 2f, cell.top + cell.height / 2f)
                } else if (step.startsWith("window=")) {
                    Thread.sleep(850)
                    cell.findViewById<View>(app.resources.getIdentifier(what, "id", app.packageName))?.performClick() ?: println("  no view $what in window $from")
                } else {
                    val onto = if (what == "close") null else grid.getChildAtPos(what.toInt()) ?: return println("  no window $what")
                    holdAndDrag(grid, cell, onto?.let { it.left + it.width / 2f } ?: (grid.width / 2f), onto?.let { it.top + it.height * 0.8f } ?: 10f)
                }
            }
            step.startsWith("slide=") -> {
                val grid = gridOf(window) ?: return println("  no preview windows are showing")
                val (n, direction) = step.substringAfter('=').split(':')
                val cell = grid.getChildAtPos(n.toInt()) ?: return println("  no window $n")
                // a finger across the window's middle, a little off the straight line as fingers go
                val (dx, dy) = mapOf("up" to (3f to -30f), "down" to (3f to 30f), "left" to (-30f to 3f), "right" to (30f to 3f))[direction]
                    ?: return println("  no direction $direction")
                val x = cell.left - grid.scrollX + cell.width / 2f
                val y = cell.top + cell.height / 2f
                slide(grid, (0..6).map { (x + dx * it) to (y + dy * it) })
            }
            step.startsWith("ruler=") -> {
                val ruler = shownWithId(window, app.resources.getIdentifier("scalePanel", "id", app.packageName)) as? TimeRulerBarUi2
                    ?: return println("  no time ruler is showing")
                val (hour, minute) = step.substringAfter('=').split(':').map { it.toInt() }
                Thread.sleep(850)
                dragRuler(ruler, hour, minute)
            }
            step.startsWith("sweep=") -> {
                val (name, from, to) = step.substringAfter('=').split(':')
                val view = shownWithId(window, app.resources.getIdentifier(name, "id", app.packageName)) ?: return println("  no view $name")
                val y = view.height / 2f
                slide(view, (0..8).map { (view.width * (from.toFloat() + (to.toFloat() - from.toFloat()) * it / 8)) to y })
            }
            step.startsWith("touch=") -> {
                val (name, fx, fy) = step.substringAfter('=').split(':')
                val view = shownWithId(window, app.resources.getIdentifier(name, "id", app.packageName)) ?: return println("  no view $name")
                Thread.sleep(850)
                touch(view, view.width * fx.toFloat(), view.height * fy.toFloat())
            }
            step.startsWith("camera=") -> {
                val (n, state) = step.substringAfter('=').split(':')
                val i = n.toInt() - 1
                if (state == "off") cameras[i].stop() else cameras[i] = DeviceStandIn.start(cameras[i].port)
                println("  camera $n ${if (state == "off") "stopped" else "started again"}")
            }
            step.startsWith("device=") -> {
                val (n, key) = step.substringAfter('=').split(':')
                val values = cameras[n.toInt() - 1].values(key.substringBefore('/'), key.substringAfter('/'))
                println("  camera $n: $key = ${values.ifEmpty { listOf(null) }.joinToString()}")
            }
            step.startsWith("shadow=") -> {
                val (n, fields) = step.substringAfter('=').split(':', limit = 2)
                val message = JsonObject().apply { addProperty("uid", cameras[n.toInt() - 1].cloudId()) }
                fields.split(',').forEach { field -> field.substringAfter('=').let { value -> value.toIntOrNull()?.let { message.addProperty(field.substringBefore('='), it) } ?: message.addProperty(field.substringBefore('='), value) } }
                QvOpenSDK.getInstance().onShadowMessage(message.toString())
                println("  shadow of camera $n: $message")
            }
            step.startsWith("push=") -> {
                val data = step.substringAfter('=').split(',').associate { field ->
                    field.substringBefore('=') to field.substringAfter('=').replace(Regex("\\{uid:(\\d)}")) { cameras[it.groupValues[1].toInt() - 1].cloudId() }
                }
                println("  push: $data")
                push.PushClient.deliver(data)
            }
            step == "files" -> listOf(AppVariate.getAlbumPath(), AppVariate.getVideoPath()).forEach { dir ->
                File(dir).walkTopDown().filter { it.isFile }.forEach { println("  file: ${it.path} (${it.length()} bytes)") }
            }
            step.contains('=') -> type(byId ?: return println("  no view ${step.substringBefore('=')}"), step.substringAfter('='))
            else -> {
                Thread.sleep(850) // the app drops a second tap on a view within 800 ms
                ShadowLooper.idleMainLooper() // what the app's timers posted meanwhile
                // "text#N": the Nth view showing that text
                val text = step.substringBeforeLast('#').takeIf { step.substringAfterLast('#', "").toIntOrNull() != null } ?: step
                val nth = if (text == step) 1 else step.substringAfterLast('#').toInt()
                var view = byId ?: findAll(window, text).getOrNull(nth - 1) ?: return println("  no view shows \"$step\"")
                // a finger on a text taps what holds it; on a row of a list that does not take taps itself, the list is told its row was tapped
                var row = view
                while (row.parent is View && row.parent !is android.widget.AdapterView<*>) row = row.parent as View
                val list = row.parent as? android.widget.AdapterView<*>
                while (!view.isClickable && view !== row && view.parent is View) view = view.parent as View
                if (list != null && !view.isClickable) {
                    val position = list.getPositionForView(row)
                    list.performItemClick(row, position, list.getItemIdAtPosition(position))
                    return
                }
                while (!view.isClickable && view.parent is View) view = view.parent as View
                view.performClick()
            }
        }
    }

    /** Calls a method on the Flutter page's channel as Dart does and waits (10 s at most) for the answer. */
    private fun dart(call: String) {
        val method = call.substringBefore('=')
        val argument = call.substringAfter('=', "").let {
            if (it.startsWith("{") || it.startsWith("\"")) dartValue(com.google.gson.JsonParser.parseString(it)) else it.toBooleanStrictOrNull() ?: it.toIntOrNull() ?: it.ifEmpty { null }
        }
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
            .replace(Regex("\\{devcode:(\\d+)}")) { codes[it.groupValues[1].toInt() - 1] }
            .replace("{cloud}", cloud.address())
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

    /** A view with that id on a shown screen but scrolled out of its menu: the finger scrolls the menu until it shows. */
    private fun scrolledIntoView(view: View, id: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view.id == id) {
            if (!view.requestRectangleOnScreen(android.graphics.Rect(0, 0, view.width, view.height), true)) return null
            return view.takeIf { it.getGlobalVisibleRect(android.graphics.Rect()) }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) scrolledIntoView(view.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun shownWithId(view: View, id: Int): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view.id == id && view.getGlobalVisibleRect(android.graphics.Rect())) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) shownWithId(view.getChildAt(i), id)?.let { return it }
        return null
    }

    private fun allShownWithId(view: View, id: Int, found: MutableList<View> = ArrayList()): List<View> {
        if (view.visibility != View.VISIBLE) return found
        if (view.id == id && view.getGlobalVisibleRect(android.graphics.Rect())) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) allShownWithId(view.getChildAt(i), id, found)
        return found
    }

    /** A JSON value as Dart's standard codec hands it over: maps, lists, whole numbers as Int, text, true/false. */
    private fun dartValue(json: com.google.gson.JsonElement): Any? = when {
        json.isJsonObject -> json.asJsonObject.entrySet().associate { it.key to dartValue(it.value) }
        json.isJsonArray -> json.asJsonArray.map { dartValue(it) }
        json.isJsonNull -> null
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isNumber -> json.asString.toIntOrNull() ?: json.asDouble
        else -> json.asString
    }

    /** The preview's windows within the view, if they show. */
    private fun gridOf(view: View): PagedDragDropGrid? {
        if (view.visibility != View.VISIBLE) return null
        if (view is PagedDragDropGrid) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) gridOf(view.getChildAt(i))?.let { return it }
        return null
    }

    /** A finger down at the first point of the view, moved through the others and lifted; the events carry their place on the screen. */
    private fun slide(view: View, points: List<Pair<Float, Float>>) {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val time = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == points.size - 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            val event = MotionEvent.obtain(time, time + i * 30L, action, x + at[0], y + at[1], 0)
            event.offsetLocation(-at[0].toFloat(), -at[1].toFloat())
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Drags the ruler with a finger across its middle until its cursor stands at hour:minute of the day it shows, and lets go. */
    private fun dragRuler(ruler: TimeRulerBarUi2, hour: Int, minute: Int) {
        val target = ruler.currentCalendar.apply {
            set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, minute); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val time = SystemClock.uptimeMillis()
        val y = ruler.height / 2f
        var x = ruler.width / 2f
        var n = 0
        fun send(action: Int) = MotionEvent.obtain(time, time + 30L * n++, action, x, y, 0).let { ruler.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN)
        // a first pixel to the left tells how much time a pixel is at the ruler's scale
        val before = ruler.currentCalendar.timeInMillis
        x -= 1f
        send(MotionEvent.ACTION_MOVE)
        val msPerPx = (ruler.currentCalendar.timeInMillis - before).toFloat()
        val px = (target - ruler.currentCalendar.timeInMillis) / msPerPx
        val from = x
        for (i in 1..10) {
            x = from - px * i / 10
            send(MotionEvent.ACTION_MOVE)
        }
        // the scale moves by whole milliseconds: a last bit of a pixel lands within that second
        x -= (target + 500 - ruler.currentCalendar.timeInMillis) / msPerPx
        send(MotionEvent.ACTION_MOVE)
        send(MotionEvent.ACTION_UP)
        println("  ruler at ${java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(ruler.currentCalendar.time)}")
    }

    /** A single tap at (x, y) in the view. */
    private fun touch(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** Two quick taps at (x, y) in the view, as a finger double-taps. */
    private fun doubleTouch(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + at, action, x, y, 0))
        }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
    }

    /** Holds a finger on the window until it lifts, then moves it to (x, y) in the grid and lets go. */
    private fun holdAndDrag(grid: PagedDragDropGrid, cell: View, x: Float, y: Float) {
        val fromX = cell.left - grid.scrollX + cell.width / 2f
        val fromY = cell.top + cell.height / 2f
        val toX = x - grid.scrollX
        val time = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS)
        for (step in 1..5) {
            grid.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, fromY + (y - fromY) * step / 5, 0))
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, toX, y, 0))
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

    private fun findAll(view: View, text: String, found: MutableList<View> = ArrayList()): List<View> {
        if (view.visibility != View.VISIBLE) return found
        if (view is TextView && view.text.toString() == text) found.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) findAll(view.getChildAt(i), text, found)
        return found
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
        popup()?.let {
            println("Pop-up panel:")
            printTexts(it)
        }
    }

    /** The pop-up panel showing, if any. */
    private fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView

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
