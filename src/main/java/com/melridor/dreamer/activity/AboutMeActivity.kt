/*
 * Shows the about screen: initView fills the title and a version line, and tapping the protocol
 * text opens WebViewActivity with the protocol type. BaseActivity calls these overrides from its
 * onCreate, and the version text comes from getVersionName.
 */
package com.melridor.dreamer.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.melridor.dreamer.R

import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 描述：关于我们
 */
class AboutMeActivity : BaseActivity() {


    @SuppressLint("SetTextI18n")
    override fun initView() {
        tvTitle.text = "关于我们"
        tvVersions.text = "版本 ${getVersionName()}"
    }

    // Reads versionName of this app's own package from PackageManager. If the lookup throws
    // NameNotFoundException, the stack trace is printed and an empty string is returned, so the
    // label shows "版本 " with nothing after it.
    fun getVersionName(): String {
        // 获取packagemanager的实例
        val packageManager = packageManager
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0)

            val version: String = packInfo.versionName
            System.out.println("${packInfo.versionCode} $version")
            return version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }

    override fun initIntentData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }

    override fun initListener() {
        tvProtocol.setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("type", WebViewActivity.protocolType)
            startActivity(intent)
        }
    }

    override fun initData() {


    }


}
