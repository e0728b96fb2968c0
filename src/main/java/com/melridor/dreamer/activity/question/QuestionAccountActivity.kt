/*
 * Help screen that reuses the shared question-step layout and only sets its title; the base class
 * calls the lifecycle hooks, and the rest of them are empty here.
 */
package com.melridor.dreamer.activity.question

import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_question_step.*

class QuestionAccountActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_question_step
    }

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "自定账户类型"
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun releaseResources() {
    }

}
