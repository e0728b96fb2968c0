/*
 * Edits or deletes one saved deposit record passed in through the intent. initView fills the form
 * from that record. The confirm click checks the amount, writes the edits into the same WishItem
 * and calls model.updateWishItem; on success it posts WishItemUpdateEvent with code 1 and the
 * item. The delete icon asks for confirmation, then calls model.deleteItem; a result of 1 closes
 * the screen and posts code 2. selectedTime is set by the picker and read by the save handler.
 */
package com.melridor.dreamer.activity.account

import android.app.AlertDialog
import android.text.Editable
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.WishItem
import com.melridor.dreamer.bean.WishItemUpdateEvent
import com.melridor.dreamer.model.WishModel
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatDateMinute
import com.melridor.dreamer.utils.formatDateTime
import com.melridor.dreamer.utils.formatMoney
import kotlinx.android.synthetic.main.activity_wish_item_detail.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar

class WishItemDetailActivity : BaseActivity() {

    /**
     * Read from the "data" extra on first use; the cast throws if the extra is missing, so
     * initView fails at once without it.
     */
    private val wishItem by lazy { intent.getParcelableExtra<WishItem>("data") as WishItem }
    /**
     * Stays empty until the picker confirms a date; while it is empty, saving keeps the record's
     * existing createdTime.
     */
    var selectedTime: String = ""
    private val model: WishModel by lazy { ViewModelProvider(this)[WishModel::class.java] }

    private fun showTimePicker() {
        val pickerView = TimePickerBuilder(this) { date, v ->
            if (date != null) {
                selectedTime = formatDateMinute(date)
                tvTime.text = "时间：$selectedTime"
            }
        }.let {
            // Updates the title as the wheels scroll, before the user submits.
            it.setTimeSelectChangeListener { date ->
                it.setTitleText(formatDateTime(date))
            }
            it.setSubmitText("确定")
                .setCancelText("取消")
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setSubmitColor(resources.getColor(R.color.turquoise))
                .setCancelColor(resources.getColor(R.color.turquoise))
                .setTitleColor(resources.getColor(R.color.turquoise))
                .setTitleBgColor(resources.getColor(R.color.gray))
                .setRangDate(null, Calendar.getInstance())
                .setType(booleanArrayOf(true, true, true, true, true, false))
            it.build()
        }
        pickerView.show()
    }

    override fun getLayoutId() = R.layout.activity_wish_item_detail

    override fun initView() {
        tvTitle.text = "存款明细"
        etMoney.text = Editable.Factory.getInstance().newEditable(formatMoney(wishItem.money))
        tvTime.text = "时间：" + wishItem.createdTime
        etNote.text = Editable.Factory.getInstance().newEditable(wishItem.note)
        // The header icon is reused as the delete button.
        ivEdit.setImageResource(R.drawable.delete)
        ivEdit.visibility = View.VISIBLE
    }

    override fun initData() {
    }

    override fun initIntentData() {
    }

    override fun initListener() {
        tvConfirm.setOnClickListener {
            if (etMoney.text.toString().isEmpty()) {
                ToastUtils.showToast(this, "请输入存款")
                return@setOnClickListener
            }
            val money = etMoney.text.toString().replace(",", "").toDoubleOrNull()
            // Rejects non-numeric text such as "abc", which passed the empty check above.
            if (money == null) {
                ToastUtils.showToast(this, "请输入存款")
                return@setOnClickListener
            }
            if (selectedTime.isNotEmpty()){
                wishItem.createdTime = selectedTime
            }
            // The edits go into the shared wishItem before the update call, so they stay in memory
            // even if the update fails.
            wishItem.note = etNote.text.toString()
            wishItem.money = money
            model.updateWishItem(wishItem) { result, data ->
                if (result) {
                    EventBus.getDefault().post(WishItemUpdateEvent(1, wishItem))
                    DateUtils.hideKeyboard(this)
                    ToastUtils.showToast(this, "更新成功")
                } else {
                    ToastUtils.showToast(this, data as String)
                }
            }
        }
        tvTime.setOnClickListener {
            DateUtils.hideKeyboard(this)
            showTimePicker()
        }
        ivEdit.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("确定删除该存款？")
                .setPositiveButton("确定") { _, _ ->
                    model.deleteItem(wishItem.id) {
                        if (it == 1) {
                            ToastUtils.showToast(this, "删除成功")
                            // The screen finishes first, but the event is still posted, so
                            // listeners learn of the deletion.
                            finish()
                            EventBus.getDefault().post(WishItemUpdateEvent(2, null))
                        } else {
                            ToastUtils.showToast(this, "删除失败，去反馈吧")
                        }
                    }
                }.setNegativeButton("取消") { dialog, _ ->
                    dialog?.dismiss()
                }.show()
        }
    }
}
