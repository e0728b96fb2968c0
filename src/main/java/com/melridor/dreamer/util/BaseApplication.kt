/*
 * Process-wide state lives in the companion: the Application instance, a lazily built Room
 * database, and a session key, user and user id that are cached in memory and backed by SpUtil
 * storage. AppStartup.prepare runs at attach time, before instance exists. onCreate sets instance
 * first, because database, statusBarHeight and isNetworkAvailable all read it. It then forces
 * protect_force when protection is on, installs a Cockroach crash handler, queues Bugly setup and
 * starts AppStartup. Caught crashes are logged, then handled on the main thread as a debug log or
 * an EventBus ServerEvent.
 */
package com.melridor.dreamer.util

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import androidx.room.Room
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport
import com.melridor.dreamer.bean.Config
import com.melridor.dreamer.bean.ServerEvent
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.database.AppDatabase
import com.melridor.dreamer.idle.AppStartup
import com.melridor.dreamer.idle.IdleTaskQueue
import com.melridor.dreamer.utils.DeviceUtils
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue
import com.melridor.dreamer.utils.net.ApiException
import org.greenrobot.eventbus.EventBus

class BaseApplication : Application() {

    companion object {
        var config: Config? = null

        lateinit var instance: Application
            private set

        /**
         * The database is built on the first read of database, so reading it before onCreate sets
         * instance would fail. fallbackToDestructiveMigration drops and recreates tables when the
         * version changes without a migration.
         */
        private val databaseLazy = lazy { Room.databaseBuilder(instance, AppDatabase::class.java, "tallybook.db").fallbackToDestructiveMigration().build() }
        val database: AppDatabase
            get() = databaseLazy.value

        var token: String? = null
        
        var locked: Boolean = false

        val statusBarHeight: Int
            get() {
                val resources = instance.resources
                val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
                return resources.getDimensionPixelSize(resourceId)
            }

        var sessionKey: String = ""
            get() {
                // An empty field means not yet loaded, so it is read from storage and cached. If
                // the stored value is also empty, storage is read again next time.
                if (field.isEmpty()) {
                    with(SpUtil) {
                        getString(sessionKeyName())
                    }.let {
                        field = it
                    }
                }
                return field
            }
            set(value) {
                field = value

                with(SpUtil) {
                    putString(sessionKeyName(), value)
                }
            }

        var user: User? = null
            get() {
                // The user is parsed from stored JSON on first read. Missing or empty JSON leaves
                // it null, so each later read tries again.
                if (field == null) {
                    val userJson = with(SpUtil) { getString(userKeyName()) }
                    val userType = object : TypeToken<User>() {}.type
                    if (userJson != null) {
                        if (!userJson.isNullOrEmpty()) {
                            (GsonProvider.getGson().fromJson(userJson, userType) as User).let {
                                field = it
                            }
                        }
                    }
                }
                return field
            }
            set(value) {
                // keep the existing configSplash
                if (value?.configSplash.orEmpty().isEmpty() && value != null) {
                    value.configSplash = field?.configSplash.orEmpty()
                }
                field = value
                GsonProvider.getGson().saveUser(value)
            }

        var userId: Int = 0
            get() {
                // Zero means unknown, so the id comes from user. With no user it stays 0 and is
                // looked up on every read.
                if (field == 0) {
                    this.userId = BaseApplication.user?.id ?: 0
                }
                return field
            }

        fun isNetworkAvailable(): Boolean {
            val cm =
                instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return cm?.activeNetworkInfo?.isAvailable ?: false
        }

        fun setDebugEnabled(debugEnabled: Boolean) {
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so instance is not yet set here.
        AppStartup.prepare()
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Either protection flag sets protect_force to true. This code never sets it back to
        // false.
        if (getSpValue("password_protect", false)
            || getSpValue("finger_print", false)) {
            putSpValue("protect_force", true)
        }

        applicationContext

        /*
        注冊crash handler
         */
        installCrashHandler()

        /*
        Bugly 初始化
         */
        IdleTaskQueue().apply {
            // Bugly setup is handed to IdleTaskQueue as a task and does not run inline in
            // onCreate.
            addTask(object : IdleTaskQueue.Task {
                override fun run() {
                    val strategy = CrashReport.UserStrategy(this@BaseApplication)
                    strategy.appChannel = DeviceUtils.getChannel()
                    Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
                }
            })
        }.register()

        AppStartup.start()
        AppStartup.schedule()
    }

    private object CrashHandler : com.wanjian.cockroach.Cockroach.ExceptionHandler {
        /**
         * Only logs here, then posts a notifier to the main looper so the follow-up runs on the
         * main thread.
         */
        override fun handlerException(thread: Thread?, throwable: Throwable?) {
            ToastUtils.logDebug("--------------------------------------->")
            ToastUtils.logDebug("发生异常：" + (if (throwable is ApiException) throwable.uri else ""))
            ToastUtils.logDebug("发生异常：" + (throwable?.message))
            ToastUtils.logDebug("<---------------------------------------")
            throwable?.printStackTrace()

            Handler(Looper.getMainLooper()).post(ServerErrorNotifier(throwable))
        }

        private class ServerErrorNotifier(private val error: Throwable?) : Runnable {
            override fun run() {
                // A failure caused by an ApiException is only logged. Any other failure posts
                // ServerEvent(1020) for subscribers.
                if (error!!.cause is ApiException) {
                    ToastUtils.logDebug("has exception:${error.message}")
                } else {
                    EventBus.getDefault().post(ServerEvent(1020))
                }
            }
        }

    }

    private fun installCrashHandler() {
        com.wanjian.cockroach.Cockroach.install(CrashHandler)
    }

}
