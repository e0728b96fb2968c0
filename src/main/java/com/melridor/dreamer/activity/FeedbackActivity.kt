/*
 * Validates a feedback text and sends it through RetrofitClient with a type from the radio buttons
 * and the user and device details. A progress dialog covers the request and is closed in both
 * callbacks. On success a RefreshFeedbackEvent is posted and the screen closes; on failure it
 * stays open with the error shown.
 */
package com.melridor.dreamer.activity

import com.melridor.dreamer.R
import com.melridor.dreamer.bean.RefreshFeedbackEvent
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.DeviceUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_feedback_add.*
import org.greenrobot.eventbus.EventBus

/**
 * 写反馈；类型与 FeedbackListActivity 的三页一致：0 功能需求，1 Bug修复，2 使用建议
 */
class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback_add

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "意见反馈"
    }

    override fun initListener() {
        tvConfirm.setOnClickListener { saveFeedback() }
    }

    override fun initData() {}

    /**
     * Maps the checked radio button to the feedback type; rbBug gives 1, rbAdvice gives 2, and
     * anything else, including no choice, gives 0.
     */
    private fun feedbackType(): Int = when {
        rbBug.isChecked -> 1
        rbAdvice.isChecked -> 2
        else -> 0
    }

    private fun saveFeedback() {
        val feedback = etFeedback.text.toString().trim()
        // Only the feedback itself is required; the title may stay empty.
        if (feedback.isEmpty()) {
            showToast("填写内容不能为空")
            return
        }
        // With no stored user the nickname is sent as an empty string; the title is trimmed and
        // may be empty.
        val call = RetrofitClient.apiService.saveFeedback(
            BaseApplication.userId,
            etTitle.text.toString().trim(),
            feedback,
            feedbackType(),
            BaseApplication.user?.nickname ?: "",
            DeviceUtils.getAPPVersionCode(),
            DeviceUtils.getAPPVersionName(),
            DeviceUtils.getSystemVersion(),
            DeviceUtils.getSystemModel()
        )
        // Shown only after validation passes, so an empty text never opens the dialog.
        showProgressDialog("提交中...")
        RetrofitClient.request(call, Consumer<Result<Any>> { result ->
            dismissProgressDialog()
            showToast(result.message)
            // The feedback lists reload from their first page.
            EventBus.getDefault().post(RefreshFeedbackEvent())
            finish()
        }, { _, message ->
            dismissProgressDialog()
            showToast(message)
        })
    }
}
