/*
 * Sets the shared title view's text on a screen built from activity_gift and leaves the other
 * BaseActivity hooks empty.
 */
package com.melridor.dreamer.activity

import android.widget.TextView
import com.melridor.dreamer.R

class GiftActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_gift

    override fun initView() {
        findViewById<TextView>(R.id.tvTitle).setText("慷慨解囊")
    }

    override fun initIntentData() {
    }

    override fun initData() {
    }

    override fun initListener() {
    }


}
