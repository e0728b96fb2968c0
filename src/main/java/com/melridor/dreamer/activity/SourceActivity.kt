/*
 * Shows the device name as a fixed prefix and lets the user edit a suffix stored in SpUtil under
 * "bill_source_key". The field is loaded from storage when listeners are set up, and written back
 * only when the menu icon is tapped.
 */
package com.melridor.dreamer.activity

import android.text.Editable

import com.melridor.dreamer.R
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.DeviceUtils

import kotlinx.android.synthetic.main.activity_source.*

class SourceActivity : BaseActivity() {

    override fun initData() {

    }

    // Falls back to "android" when getDeviceName returns null.
    private var deviceName:String = DeviceUtils.getDeviceName()?: "android"

    override fun initListener() {
        tvPre.text = "$deviceName -"
        val suffix = SpUtil.getString("bill_source_key")
        // The EditText's text property takes an Editable, so the stored string is wrapped first.
        etSuffix.text = Editable.Factory.getInstance().newEditable(suffix)
        ivMenu.setOnClickListener {
            val text = etSuffix.text.toString()
            // Overwrites any earlier value; empty input is saved as is.
            SpUtil.putString("bill_source_key",text)
            showToast("保存成功")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_source
    }

    override fun initView() {
        ivMenu.setImageResource(R.drawable.icon_right)
        tvTitle.text = "定制账单来源"
    }

    override fun initIntentData() {

    }

}
