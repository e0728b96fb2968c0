/*
 * Runs the upgrade download as a bound service and hands the finished file to the system
 * installer. A client binds with an Intent carrying an UpgradeInfo under "data", and onBind stores
 * it and creates the download task. LocalBinder returns this instance, so the client calls pause,
 * resume, cancel and install directly. Every task method shares downloadId and writes to the same
 * apk path under the app's external files directory, so creating a new task replaces the previous
 * id.
 */
package com.melridor.dreamer.ota

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.content.FileProvider
import com.arialyy.aria.core.Aria
import com.melridor.dreamer.utils.DeviceUtils
import java.io.File

class DownloadService : Service() {

    private val binder = LocalBinder()
    /**
     * Set in onBind. The resumeDownload fallback and startNewDownload read it, so a bind with data
     * must have happened before either is called.
     */
    lateinit var upgradeInfo: UpgradeInfo
    /**
     * 0 means this instance has created no task yet, and onBind checks for it so that a second
     * bind does not create a second task.
     */
    private var downloadId: Long = 0

    override fun onCreate() {
        super.onCreate()
        Aria.download(this).register()
    }

    override fun onBind(intent: Intent?): IBinder {
        //启动下载
        if (intent != null) {
            var sea = intent.getSerializableExtra("data")
            if (sea != null) {
                upgradeInfo = sea as UpgradeInfo
                if (downloadId == 0L) {
                    downloadId = Aria.download(this)
                        .load(upgradeInfo.url)
                        .setFilePath("${getExternalFilesDir(null)}/${"quick_tally.apk"}")
                        .create()
                }
            }
        }
        return binder
    }

    inner class LocalBinder : Binder() {
        fun getService(): DownloadService = this@DownloadService
    }

    // 定义回调接口，用于与绑定组件通信
    interface DownloadCallback {

    }

    fun setCallback(callback: DownloadCallback) {

    }

    fun pauseDownload() {
        Aria.download(this)
            .load(downloadId)
            .stop()
    }

    fun resumeDownload() {
        // If resuming the stored id throws, a fresh task for the same url and path is created and
        // its id replaces downloadId.
        try {
            Aria.download(this)
                .load(downloadId)
                .resume()
        } catch (e: Exception) {
            e.printStackTrace()
            downloadId = Aria.download(this)
                .load(upgradeInfo.url)
                .setFilePath("${getExternalFilesDir(null)}/${"quick_tally.apk"}")
                .create()
        }
    }

    fun restartDownload() {
        Aria.download(this)
            .load(downloadId)
            .cancel()
    }

    fun startNewDownload() {
        downloadId = Aria.download(this)
            .load(upgradeInfo.url)
            .setFilePath("${getExternalFilesDir(null)}/${"quick_tally.apk"}")
            .create()
    }

    fun installApk(downloadApk: String) {
        val apkFile = File(downloadApk)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // NEW_TASK is needed because the activity is started from a Service context, which has
            // no task of its own.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val fileUri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileProvider",
                apkFile
            )
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }

        this.startActivity(intent)
    }
}
