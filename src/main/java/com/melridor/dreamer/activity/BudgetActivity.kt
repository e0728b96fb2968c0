/*
 * Hosts a BudgetFragment in the activity's container view and builds it from the launching
 * intent's extras. It has no listeners, data loading or intent parsing of its own, and its status
 * bar step only sets up the back button listeners.
 */
package com.melridor.dreamer.activity

import com.melridor.dreamer.R
import com.melridor.dreamer.bean.BudgetList
import com.melridor.dreamer.fragment.BudgetFragment

class BudgetActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_budget
    }

    override fun initListener() {

    }

    override fun initData() {

    }

    override fun initIntentData() {}

    override fun applyStatusBar() {
        setBackButtonListeners()
    }

    override fun initView() {
        // A missing "year" or "month" extra becomes 0, a missing "is_new" becomes false, and a
        // missing "list" extra becomes null.
        supportFragmentManager.beginTransaction()
            .add(
                R.id.container, BudgetFragment.newInstance(
                    intent.getIntExtra("year", 0),
                    intent.getIntExtra("month", 0),
                    intent.getParcelableArrayListExtra<BudgetList>("list"),
                    intent.getBooleanExtra("is_new", false)
                )
            ).commit()
    }

}
