package com.taltalia.common.language

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * The app's language. With none chosen the app follows the system; a chosen one is kept in the
 * preferences and applied to every context the app is attached to.
 */
object MultiLanguages {
    private const val SP_NAME = "language_setting"
    private const val KEY_LANGUAGE = "key_language"

    private var application: Application? = null

    fun init(app: Application) {
        application = app
    }

    fun attach(base: Context): Context {
        val tag = base.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?: return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(Locale.forLanguageTag(tag))
        return base.createConfigurationContext(config)
    }
}
