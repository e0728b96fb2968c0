package com.melridor.dreamer.idle

/**
 * 应用启动的计时：attachBaseContext 时 prepare，onCreate 做完时 start，
 * schedule 在主线程空闲时算出启动耗时
 */
object AppStartup {
    fun prepare() {
        LaunchTimer.recordAppStart()
    }

    fun start() {
        LaunchTimer.recordAppSuccess()
    }

    fun schedule() {
        // The launch time is computed once, when the main thread first goes idle.
        IdleTaskQueue().addTask { LaunchTimer.computeLaunchTime() }.register()
    }
}
