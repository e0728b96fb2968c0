// Stand-in for Cockroach (not served here): installs the app's handler for uncaught exceptions, so a crash
// reaches the app's handler instead of ending the process.
package com.wanjian.cockroach

object Cockroach {
    interface ExceptionHandler {
        fun handlerException(thread: Thread?, throwable: Throwable?)
    }

    @JvmStatic
    fun install(exceptionHandler: ExceptionHandler) {
        // This stub only sets the default handler; Cockroach also keeps the main thread's looper
        // running after a crash.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> exceptionHandler.handlerException(t, e) }
    }
}
