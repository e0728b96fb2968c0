/*
 * Displays one Feedback passed in the intent extra "feedback". initView reads it through the lazy
 * property and fills the title, author and creation time, text, reply and a status label. It
 * substitutes fixed texts when the title or reply is null.
 */
package com.melridor.dreamer.activity

import android.os.Parcelable
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Feedback
import java.text.SimpleDateFormat

class FeedbackDetailActivity : BaseActivity() {

    /**
     * Read on first access; a missing or non-Feedback extra makes this cast throw when initView
     * first touches it.
     */
    private val feedback by lazy { intent.getParcelableExtra<Parcelable>("feedback") as Feedback }

    // layout resource id
    override fun getLayoutId(): Int = 2131492926

    override fun applyStatusBar() {
    }

    override fun initIntentData() {}

    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "我的反馈"
        val tvName = findViewById<TextView>(R.id.tvName)
        tvName.text = feedback.title ?: "为快速记账贡献自己一份力，真棒！"
        val tvType = findViewById<TextView>(R.id.tvType)
        // Joins the author name and creation time with a space. The time is formatted as
        // year-month-day hour:minute in the device's default time zone.
        tvType.text =
            "${feedback.name} ${SimpleDateFormat("yyyy-MM-dd HH:mm").format(feedback.createdTime)}"
        val tvFeedback = findViewById<TextView>(R.id.tvFeedback)
        tvFeedback.text = feedback.feedback
        val tvReply = findViewById<TextView>(R.id.tvReply)
        tvReply.text = feedback.reply ?: "开发者可能在开发新的功能，暂未回复..."
        val status = feedback.status
        val tvStatus = findViewById<TextView>(R.id.tvStatus)
        // Status codes 1, 2 and 3 get their own labels; any other value, including 0, falls
        // through to the submitted label.
        when (status) {
            1 -> tvStatus?.text = "已接受"
            2 -> tvStatus?.text = "开发中"
            3 -> tvStatus?.text = "已完成"
            else -> tvStatus?.text = "已提交"
        }
    }

    override fun initData() {
    }

    override fun initListener() {
    }
}
