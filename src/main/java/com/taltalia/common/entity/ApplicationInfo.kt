package com.taltalia.common.entity

/** What the app reports of its own build: ids, version and whether debug logging is on. */
data class ApplicationInfo(
    val debug: Boolean,
    val applicationId: String,
    val buildTime: Long,
    val logDebug: Boolean,
    val versionCode: Int,
    val versionName: String,
)
