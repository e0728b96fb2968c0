/*
 * Screen titled for closing ads; its only work is setting that title in initView, and every other
 * hook is empty.
 */
package com.melridor.dreamer.activity

import com.melridor.dreamer.R

import kotlinx.android.synthetic.main.activity_ad_question.*

/**
 * 描述：广告问题
 */
class AdQuestionActivity : BaseActivity() {


    override fun initView() {
        tvTitle.text = "关闭广告"

    }

    override fun initIntentData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ad_question
    }

    override fun initListener() {

    }

    override fun initData() {

    }


}
