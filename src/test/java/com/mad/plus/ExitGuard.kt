package com.mad.plus

import java.security.Permission

/**
 * The app ends its process to restart (SystemUtil.restartApp: System.exit after starting StartActivity).
 * While armed on a thread, that exit throws [AppExit] there instead of ending the JVM, so the host
 * can follow the restart as a new process would.
 */
object ExitGuard {
    /** The app asked the process to end with [status]. */
    class AppExit(val status: Int) : SecurityException("The app ended its process ($status)")

    @Volatile private var armed: Thread? = null

    /** Runs [block] with exits on this thread turned into [AppExit]; answers whether the app exited. */
    fun exits(block: () -> Unit): Boolean {
        @Suppress("DEPRECATION")
        if (System.getSecurityManager() !is Guard) System.setSecurityManager(Guard())
        armed = Thread.currentThread()
        return try {
            block()
            false
        } catch (e: AppExit) {
            true
        } finally {
            armed = null
        }
    }

    @Suppress("DEPRECATION")
    private class Guard : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) {
            if (armed === Thread.currentThread()) throw AppExit(status)
        }
    }
}
