/*
 * Reads app and device facts from the package manager, Settings, Build and the network interfaces.
 * Where a Context is needed, it uses BaseApplication.instance. Most getters return an empty string
 * instead of null when a value is absent; getDeviceName is the exception and can return null.
 * isNewerVersion is pure string logic and works without any device state.
 */
package com.melridor.dreamer.utils

import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.melridor.dreamer.util.BaseApplication
import java.net.NetworkInterface

/**
 * 设备与应用信息，随请求头与设备信息上报
 */
object DeviceUtils {
    /**
     * 渠道：清单 meta-data 里的 UMENG_CHANNEL
     */
    fun getChannel(): String {
        val context = BaseApplication.instance
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A missing metaData bundle or key yields "". Numeric meta-data comes back as a number,
        // which toString turns into text.
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: ""
    }

    fun getAPPVersionName(): String {
        val context = BaseApplication.instance
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9"; a missing
     * part counts as 0.
     */
    fun isNewerVersion(remote: String, local: String): Boolean {
        // Non-digits are dropped from each part, so "2-beta" reads as 2 and a part with no digits
        // reads as 0. For example, "1.2.1" against "1.2" gives [1,2,1] and [1,2], and the third
        // part, 1 against 0, returns true.
        val r = remote.split(".").map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        val l = local.split(".").map { part -> part.filter { it.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(r.size, l.size)) {
            val a = r.getOrElse(i) { 0 }
            val b = l.getOrElse(i) { 0 }
            if (a != b) return a > b
        }
        // Every part is equal, as with "1.0" against "1", so the remote version is not newer.
        return false
    }

    fun getAPPVersionCode(): String {
        val context = BaseApplication.instance
        // The integer version code is returned as text.
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
    }

    /**
     * wlan0 的硬件地址，取不到时为系统给应用的默认值
     */
    fun getMac(): String {
        // Each call is null-safe, so a device with no interface list, or no wlan0, falls through
        // to the default below instead of throwing.
        val wlan = NetworkInterface.getNetworkInterfaces()?.toList()?.find { it.name == "wlan0" }
        val address = wlan?.hardwareAddress ?: return "02:00:00:00:00:00"
        // Each byte becomes two uppercase hex digits; %X treats a negative Byte as unsigned, so -1
        // prints as FF.
        return address.joinToString(":") { String.format("%02X", it) }
    }

    fun getAndroidId(): String {
        return Settings.Secure.getString(BaseApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    fun getSystemVersion(): String = Build.VERSION.RELEASE

    fun getSystemModel(): String = Build.MODEL

    fun getDeviceBrand(): String = Build.BRAND

    /**
     * 用户给设备起的名字，没有时为 null
     */
    fun getDeviceName(): String? {
        return Settings.Global.getString(BaseApplication.instance.contentResolver, "device_name")
    }
}
