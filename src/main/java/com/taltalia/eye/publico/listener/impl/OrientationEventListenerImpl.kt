package com.taltalia.eye.publico.listener.impl

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

/**
 * Turns the activity with the phone while [isAutoRotateEnable]: held upright it is portrait, on
 * its side landscape. [isPortrait] is the way it was last turned; it listens from creation on.
 */
class OrientationEventListenerImpl(private val activity: Activity) : OrientationEventListener(activity) {
    var isAutoRotateEnable = false
    var isPortrait = true

    init {
        if (canDetectOrientation()) enable()
    }

    override fun onOrientationChanged(orientation: Int) {
        if (!isAutoRotateEnable || orientation == ORIENTATION_UNKNOWN) return
        val portrait = orientation < 45 || orientation > 315 || orientation in 135..225
        if (portrait == isPortrait) return
        isPortrait = portrait
        activity.requestedOrientation =
            if (portrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
