package com.taltalia.eye.main.common

import com.taltalia.eye.main.ui.view.MainActivity2

/** State of the main module: the main screen while it exists, which MainService hands its calls to. */
object MainVariate {
    @JvmStatic
    var mainActivity: MainActivity2? = null
}
