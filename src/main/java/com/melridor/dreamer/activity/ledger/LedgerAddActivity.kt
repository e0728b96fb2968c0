/*
 * Collects a new ledger's name, description, colour and a generated share code, then passes them
 * as one LedgerData to LedgerModel.addLedger. The share code and colour are held in fields.
 * initData creates the code, initView sets a starting colour and the colour picker replaces it.
 * The confirm click then copies these fields into the LedgerData.
 */
package com.melridor.dreamer.activity.ledger

import android.graphics.drawable.ColorDrawable

import androidx.lifecycle.ViewModelProvider

import com.yangdai.colorpickerlib.ColorPickerDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.LedgerData
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.copyToClipboard

import kotlinx.android.synthetic.main.activity_ledger_add.*

import java.util.UUID

class LedgerAddActivity: BaseActivity() {
    /**
     * Sent as the ledger's iconStr unchanged, since nothing in this screen assigns it another
     * value.
     */
    private var iconStr = "-1"
    private var color = -1
    private var sharedCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_ledger_add
    }

    override fun initView() {
        tvTitle.text = "添加账本"
        // Seeds the colour from a resource, so a ledger saved without opening the picker still has
        // a colour.
        color = resources.getColor(2131099733)
    }

    override fun initData() {
        sharedCode = generateShareCode()
        tvCode.text = sharedCode
    }

    /**
     * Removes the hyphens from a random UUID and keeps its first six hex characters in upper case,
     * so 3f2a9c1e-... becomes 3F2A9C. Only 0-9 and A-F can appear, giving 16^6 possible codes.
     */
    private fun generateShareCode(): String {
        val uuid = UUID.randomUUID().toString()
        val strArray = uuid.replace("-", "")
        val shortCode = strArray.substring(0, 6)
        return shortCode.toUpperCase()
    }

    override fun initIntentData() {
    }

    override fun initListener() {
        tvCode.setOnClickListener {
            copyToClipboard(sharedCode)
        }
        ivColor.setOnClickListener {
            showColorPicker()
        }
        tvSure.setOnClickListener {
            val ledgerData = LedgerData().apply {
                name = etLedgerName.text.toString()
                desc = etDesc.text.toString()
                iconStr = this@LedgerAddActivity.iconStr
                // The ARGB int is stored as its decimal string, so opaque black, 0xFF000000,
                // becomes "-16777216".
                color = this@LedgerAddActivity.color.toString()
                sharedCode = this@LedgerAddActivity.sharedCode
            }
            // Only a null or empty name is rejected. A name made only of spaces passes.
            if (ledgerData.name.isNullOrEmpty()) {
                ToastUtils.showToast(this, getString(2131820638))
                return@setOnClickListener
            }
            model.addLedger(ledgerData)
        }
    }

    private fun showColorPicker() {
        ColorPickerDialog.Builder(this)
            .setIcon(2131624431)
            .setTitle("为账本设计颜色")
            .setPositiveButton("确定") { colorInfo, _ ->
                color = colorInfo.color
                slColor.setCardBackgroundColor(colorInfo.color)
                ivColor.setImageDrawable(ColorDrawable(colorInfo.color))
            }
            .show()
    }

    /**
     * Created on first use and scoped to this activity through ViewModelProvider, so the same
     * model survives configuration changes.
     */
    private val model by lazy {
        ViewModelProvider(this)[LedgerModel::class.java]
    }
}
