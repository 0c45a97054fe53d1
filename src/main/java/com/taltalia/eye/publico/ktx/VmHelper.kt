package com.taltalia.eye.publico.ktx

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module

/**
 * The app's Koin setup. Modules added by the module callbacks are held until [init] starts Koin
 * with all of them.
 */
object VmHelper {
    private val modules = mutableListOf<Module>()

    fun addModule(module: Module) {
        modules.add(module)
    }

    fun init(app: Application) {
        val all = modules.toList()
        modules.clear()
        startKoin {
            androidContext(app)
            modules(all)
        }
    }
}
