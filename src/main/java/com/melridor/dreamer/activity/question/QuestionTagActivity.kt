/*
 * Help screen on custom tags that fills the shared question-step layout with a title, an
 * explanation and three numbered caption-and-image steps, all in initView.
 */
package com.melridor.dreamer.activity.question

import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_question_step.*

class QuestionTagActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_question_step
    }

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "自定支付类型"
        tvQuestion.text = "当现有的支付与收入标签满足不了个人需求或者图标不喜欢，可以通过以下步骤自定义新的类型。"
        tvStep.text = "1、从添加账单界面，选择备注,进入备注界面"
        ivStep1.setImageResource(R.drawable.question_tag_step1)
        tvStep1.text = "2、单击设置按钮"
        // Unlike the pay-type screen, this one also fills tvStep2 and ivStep3 for a third step.
        ivStep2.setImageResource(R.drawable.question_tag_step2)
        tvStep2.text = "3、进入标签标记界面"
        ivStep3.setImageResource(R.drawable.question_tag_step3)
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun releaseResources() {
    }

}
