/*
 * Contact screen that inflates its layout and sets the title text; it has no listeners, data
 * loading or status bar handling.
 */
package com.melridor.dreamer.activity

import com.melridor.dreamer.R
import kotlinx.android.synthetic.main.activity_contact_me.*

class ContactMeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_contact_me
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun initIntentData() {}

    override fun applyStatusBar() {
    }

    override fun initView() {
        tvTitle.text = "联系我"
    }

}
