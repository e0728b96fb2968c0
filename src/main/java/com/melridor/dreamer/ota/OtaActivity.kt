/*
 * Shows the current app version, checks the server for a newer one and drives the download service
 * through its buttons. Each onResume fetches the upgrade info off the main thread. When that
 * version is newer, it fills the version, time and feature views and reveals the download button.
 * The first download tap binds DownloadService with the info; on Android 8.0+ it waits for the
 * install permission first. Later taps resume or start a new task depending on downloadState,
 * which the pause and cancel buttons set.
 */
package com.melridor.dreamer.ota

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.DeviceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtaActivity : BaseActivity(), CoroutineScope by MainScope() {
    private var serviceBound = false
    /**
     * Chooses what a later download tap does while bound: 0 calls resumeDownload, 2 calls
     * startNewDownload and 3 does nothing. For example, pause sets 0, so the next tap resumes the
     * same task.
     */
    private var downloadState = 0//0已暂停，2已取消，3已连接服务
    private var apkPath = ""
    private var downloadService: DownloadService? = null
    /**
     * Filled by getData and passed to the service in startDownload, so it must be loaded before
     * the download button is used.
     */
    lateinit var upgradeInfo: UpgradeInfo
    lateinit var curVersion: String
    override fun getLayoutId() = R.layout.activity_setting_ota

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "版本更新"
        curVersion = DeviceUtils.getAPPVersionName()
        findViewById<TextView>(R.id.tvCurVersion).text = "版本 ${curVersion}"

    }

    override fun initIntentData() {
    }

    override fun initData() {
    }

    /**
     * Runs the request on IO and switches to Main for view updates. Only a 200 response whose
     * version is newer than curVersion changes any view; otherwise the screen stays as it was.
     */
    fun getData() {
        launch(Dispatchers.IO) {
            val response = RetrofitClient.apiService.getUpgradeInfo()
            withContext(Dispatchers.Main) {
                if (response.code == 200) {
                    upgradeInfo = response.data as UpgradeInfo
                    if (DeviceUtils.isNewerVersion(upgradeInfo.version, curVersion)) {//版本比当前新
                        findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvFeature).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvVersion).text =
                            "检测到新版本：${upgradeInfo.version}"
                        findViewById<TextView>(R.id.tvTime).text =
                            "时间：${upgradeInfo.time}"
                        findViewById<TextView>(R.id.tvFeature).text =
                            Html.fromHtml("更新内容：<br>${upgradeInfo.feature}")
                        findViewById<TextView>(R.id.tvDownload).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume refreshes the info, for example after returning from the
        // install-permission settings screen.
        getData()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvDownload).setOnClickListener {
            // On Android 8.0+ the download starts only after the install-permission check; older
            // versions go straight to startDownload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                checkPermission()
            } else {
                startDownload()
            }
            findViewById<TextView>(R.id.tvInstall).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            //取消下载，重新开始下一个任务
            findViewById<TextView>(R.id.tvInstall).visibility = View.GONE
            // State 2 makes the next download tap, while bound, create a new task instead of
            // resuming the cancelled one.
            downloadState = 2
            findViewById<TextView>(R.id.tvDownload).text = "重新下载"
            downloadService?.restartDownload()
            findViewById<TextView>(R.id.tvProgress).text = "0 %"
            findViewById<ProgressBar>(R.id.progressBar).progress = 0
        }
        findViewById<TextView>(R.id.tvPause).setOnClickListener {
            downloadState = 0
            findViewById<TextView>(R.id.tvDownload).text = "恢复下载"
            downloadService?.pauseDownload()
        }
        findViewById<TextView>(R.id.tvInstall).setOnClickListener {
            if (apkPath.isEmpty()) {
                ToastUtils.showToast(this, "未检测到apk，重新下载看看")
            } else {
                downloadService?.installApk(apkPath)
            }

        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun checkPermission() {
        // When installs from this app are not allowed, a dialog sends the user to the
        // unknown-sources settings page with request code 1. onActivityResult then runs this check
        // again, so the download starts only once the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val canInstall = packageManager.canRequestPackageInstalls()
            if (!canInstall) {
                AlertDialog.Builder(this)
                    .setTitle("安装权限授权")
                    .setMessage("Android 8.0开始，安装应用需要授予安装应用权限，请授权")
                    .setPositiveButton("去授权") { _, _ ->
                        val intent =
                            Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                Uri.parse("package:${packageName}")
                            )
                        startActivityForResult(intent, 1)
                    }
                    .show()
            } else {
                startDownload()
            }
        } else {
            startDownload()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            checkPermission()
        }
    }

    private fun startDownload() {
        // The first tap binds through the application context with BIND_AUTO_CREATE, which creates
        // the service and calls onBind with the data extra. onBind creates the download task.
        if (!serviceBound) {
            // 未绑定到服务则启动并绑定到服务
            var intent = Intent(this, DownloadService::class.java).also { intent ->
                intent.putExtra("data", upgradeInfo)
                BaseApplication.instance.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            }
        } else {
            // 已绑定则直接使用服务
            downloadService?.let { service ->
                if (downloadState == 0) {
                    service.resumeDownload()
                } else if (downloadState == 2) {
                    service.startNewDownload()
                }
            }
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // State 3 makes a further download tap do nothing until pause or cancel sets 0 or 2.
            downloadState = 3
            // The cast to LocalBinder works only when the service runs in this process.
            val binder = service as DownloadService.LocalBinder
            downloadService = binder.getService().apply {
                setCallback(object : DownloadService.DownloadCallback {
                })
            }
            serviceBound = true

        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            // Clearing the flag makes the next download tap bind again.
            serviceBound = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope so that a pending getData stops before touching the views of a
        // destroyed activity.
        cancel()
    }

}
