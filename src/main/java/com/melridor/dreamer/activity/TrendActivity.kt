/*
 * Shows the financial trend page by titling it and placing a TrendFragment in the flMonthOrder
 * container. Tapping the title acts like the back button.
 */
package com.melridor.dreamer.activity

import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.fragment.TrendFragment
import com.melridor.dreamer.tally_book.month.MonthBillModel
import kotlinx.android.synthetic.main.activity_trends.*

/**
 * 趋势
 */
class TrendActivity : BaseActivity() {

    private val model by lazy {
        ViewModelProvider(this).get(MonthBillModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trends
    }

    override fun initIntentData() {
    }

    override fun initView() {
        tvTitle.text = "我的财务走势"
        //transaction控制fragment
        val fragment = TrendFragment()
        // The fragment is tagged with its class's canonical name, so it can be found later by that
        // tag.
        supportFragmentManager.beginTransaction().add(
                R.id.flMonthOrder,
                fragment,
                fragment.javaClass.canonicalName
        ).commit()
    }

    override fun initData() {
    }

    override fun initListener() {
        // Forwards the tap to ivBack, so the title does whatever the back view already does.
        tvTitle.setOnClickListener {
            ivBack.performClick()
        }
    }

}
