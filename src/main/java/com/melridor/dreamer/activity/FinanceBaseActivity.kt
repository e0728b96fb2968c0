package com.melridor.dreamer.activity

import android.widget.RelativeLayout
import com.melridor.dreamer.R

abstract class FinanceBaseActivity : BaseActivity() {

    override fun applyStatusBar() {
        // Layouts without llTitleBar keep the default status bar colour.
        if (findViewById<RelativeLayout>(R.id.llTitleBar) != null) {
            // title bar and status bar share the same color resource
            findViewById<RelativeLayout>(R.id.llTitleBar).setBackgroundResource(2131099794)
            window.statusBarColor = resources.getColor(2131099794)
        }
    }

}
