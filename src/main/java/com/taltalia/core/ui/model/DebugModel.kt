package com.taltalia.core.ui.model

import com.qing.mvpart.mvp.IModel
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.qvlib.helper.QvAppReportHelper
import com.taltalia.qvlib.util.QvNetUtil
import io.reactivex.Observable
import java.io.InputStreamReader

/** Where the debug page's values live: the settings, the app's report text, the system log. */
class DebugModel : IModel {

    fun appLog(): String = QvAppReportHelper.getInstance().appReportInfo

    /** This app's lines of the system log. */
    fun systemLog(): String {
        val process = ProcessBuilder("logcat", "-d", "-v", "time").redirectErrorStream(true).start()
        return InputStreamReader(process.inputStream).use { it.readText() }
    }

    /** The hosts of the app and HS servers that are set. */
    fun serverHosts(): List<String> = listOf(SpUtil.getInstance().appServiceIp, SpUtil.getInstance().hsServerAddress)
        .filter { it.isNotEmpty() }
        .map { it.substringAfter("://").substringBefore('/').substringBefore(':') }

    fun ping(host: String): Observable<String> = QvNetUtil.PingService(host, 4)

    override fun onDestroy() {}
}
