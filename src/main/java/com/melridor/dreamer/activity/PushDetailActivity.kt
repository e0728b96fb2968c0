/*
 * Shows one notification received as the "data" Parcelable extra and asks PushModel to mark it
 * read. initIntentData must set msg before initView or initData read it, or the lateinit access
 * throws.
 */
package com.melridor.dreamer.activity

import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.NotificationMsg
import com.melridor.dreamer.model.PushModel
import kotlinx.android.synthetic.main.activity_push_detail.*

class PushDetailActivity : BaseActivity() {
    lateinit var msg: NotificationMsg
    private val modelLazy = lazy {
        ViewModelProvider(this).get(PushModel::class.java)
    }
    override fun initIntentData() {
        // The !! throws if the extra is absent, so every caller must put a NotificationMsg under
        // "data".
        msg = intent.getParcelableExtra("data")!!
    }

    override fun initData() {

        getModel().readMsg(msg.id)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_push_detail
    }

    override fun initView() {
        tvTitle.text = "消息详情"
        tvContentTitle.text = msg.title
        tvDesc.text = msg.message
        tvContent.text = msg.content
        tvTime.text = msg.pushTime

    }

    private fun getModel(): PushModel {
        return modelLazy.value
    }

    override fun initListener() {
    }
}
