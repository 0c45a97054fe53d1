package com.taltalia.common.language

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import java.util.Locale

/**
 * The app's language. With none chosen the app follows the system; a chosen one is kept in the
 * preferences and applied to every context the app is attached to.
 */
object MultiLanguages {
    private const val SP_NAME = "language_setting"
    private const val KEY_LANGUAGE = "key_language"

    private var application: Application? = null

    /** The screens alive, and those of them made in another language than the app's now. */
    private val activities = ArrayList<Activity>()
    private val stale = HashSet<Activity>()

    fun init(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                apply(activity.resources, locale(activity))
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
                stale.remove(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                // a screen made in the former language is made anew as it comes back
                if (stale.remove(activity)) activity.recreate()
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    fun attach(base: Context): Context {
        val tag = base.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?: return base
        val config = Configuration(base.resources.configuration)
        config.setLocale(Locale.forLanguageTag(tag))
        return base.createConfigurationContext(config)
    }

    /** The language tag chosen, or null while the app follows the system. */
    fun getAppLanguage(context: Context): String? =
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)

    /**
     * Keeps [tag] as the app's language (null: follow the system), applies it to the app; each
     * screen alive is recreated in it as it comes back to the front.
     */
    fun setAppLanguage(context: Context, tag: String?) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().apply {
            if (tag == null) remove(KEY_LANGUAGE) else putString(KEY_LANGUAGE, tag)
        }.commit()
        val locale = locale(context)
        application?.let { apply(it.resources, locale) }
        activities.forEach { apply(it.resources, locale) }
        stale.addAll(activities.filter { !it.isFinishing })
    }

    private fun locale(context: Context): Locale =
        getAppLanguage(context)?.let { Locale.forLanguageTag(it) } ?: Resources.getSystem().configuration.locales[0]

    @Suppress("DEPRECATION")
    private fun apply(resources: Resources, locale: Locale) {
        val config = Configuration(resources.configuration)
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
