/*
 * Activity that adds a FoundFragment into fragmentContainer when initData runs. Its view, listener
 * and intent hooks do nothing.
 */
package com.melridor.dreamer

import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.fragment.FoundFragment

class TestActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun initView() {}

    override fun initListener() {}

    override fun initData() {
        supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, FoundFragment())
                .commit()
    }

    override fun initIntentData() {
    }
}
