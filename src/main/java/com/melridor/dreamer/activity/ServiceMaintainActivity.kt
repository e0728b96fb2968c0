/*
 * Static screen that only sets a fixed title and message; it has no intent data, listeners or data
 * loading.
 */
package com.melridor.dreamer.activity

import com.melridor.dreamer.R
import kotlinx.android.synthetic.main.activity_server_maintain.*

/**
 * 服务器维护提示（ARouter /app/serverMaintainActivity）：请求因服务器维护失败时展示的页面
 */
class ServiceMaintainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_server_maintain

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "服务器维护"
        tvContent.text = "服务器维护中，请稍后再试~"
    }

    override fun initListener() {}

    override fun initData() {}
}
