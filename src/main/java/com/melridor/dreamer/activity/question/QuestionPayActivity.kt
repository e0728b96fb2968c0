/*
 * Help screen on defining a custom pay type. It fills the shared question-step layout with a
 * title, an explanation and two captioned step images. All of this is set once in initView.
 */
package com.melridor.dreamer.activity.question

import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_question_step.*

class QuestionPayActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_question_step
    }

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "自定支付类型"
        tvQuestion.text = "当现有的支付与收入类型：餐饮、交通、日用等等满足不了个人需求或者图标不喜欢，可以通过以下步骤自定义新的类型。"
        // The step numbers are written into the caption text, so moving a caption or image to
        // another view means editing the number prefixes too.
        tvStep.text = "1、从添加账单界面，进入自定义界面"
        ivStep1.setImageResource(R.drawable.question_custom_pay_type_step1)
        tvStep1.text = "2、选择喜欢的图标"
        ivStep2.setImageResource(R.drawable.question_custom_pay_type_step2)
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun releaseResources() {
    }

}
