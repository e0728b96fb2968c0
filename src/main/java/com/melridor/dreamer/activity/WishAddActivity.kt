/*
 * One screen both adds a savings plan and, when a plan id arrives, shows and edits it. wishId
 * decides the mode: without it the saved-amount row and the deposit and delete buttons are hidden
 * and confirm creates a new Wish; with it the plan is fetched by id into wish and confirm updates
 * that object. Changes reach other screens as WishUpdateEvent, and between initData and
 * releaseResources the screen listens for WishItemUpdateEvent so deposit edits reload the plan.
 */
package com.melridor.dreamer.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.WishItemListActivity
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.bean.WishItemUpdateEvent
import com.melridor.dreamer.bean.WishUpdateEvent
import com.melridor.dreamer.bean.getWishStatusString
import com.melridor.dreamer.dialog.AddMoneyDialog
import com.melridor.dreamer.model.WishModel
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.formatMoney
import com.melridor.dreamer.utils.formatTwoDigits
import kotlinx.android.synthetic.main.activity_wish_add.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

/**
 * 添加攒钱计划；带 "wish"（列表）或 "wish_id"（推送、路由）打开时查看该计划：修改、存钱、删除
 */
class WishAddActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this)[WishModel::class.java] }

    /**
     * Id of the plan shown; null while adding a new plan.
     */
    private var wishId: String? = null

    /**
     * The plan as last loaded from the server.
     */
    private var wish: Wish? = null

    /**
     * Deadline text from the picker or the loaded plan; empty means none chosen, which blocks
     * saving.
     */
    private var deadline = ""

    override fun getLayoutId(): Int = R.layout.activity_wish_add

    /**
     * An empty "wish_id" counts as no id, so the screen opens in add mode.
     */
    override fun initIntentData() {
        // The list screens pass the whole plan, push and route pass only its id; the plan is
        // loaded again by id either way.
        wishId = intent.getParcelableExtra<Wish>("wish")?.id?.toString()
            ?: intent.getStringExtra("wish_id")?.takeIf { it.isNotEmpty() }
    }

    /**
     * Mode and button visibility are fixed here from wishId; loading the plan later does not
     * change them.
     */
    override fun initView() {
        tvTitle.text = if (wishId == null) "添加攒钱计划" else "攒钱计划"
        val visibility = if (wishId == null) View.GONE else View.VISIBLE
        llSaved.visibility = visibility
        tvAddMoney.visibility = visibility
        tvDelete.visibility = visibility
    }

    override fun initListener() {
        tvDeadline.setOnClickListener { pickDeadline() }
        tvConfirm.setOnClickListener { saveWish() }
        tvAddMoney.setOnClickListener { addMoney() }
        tvDelete.setOnClickListener { deleteWish() }
        // Does nothing until the plan has loaded, and opens the deposit list only when the plan
        // has at least one deposit.
        tvItems.setOnClickListener {
            val current = wish ?: return@setOnClickListener
            if (current.list.isNullOrEmpty()) {
                showToast("还没有存款呢")
                return@setOnClickListener
            }
            startActivity(Intent(this, WishItemListActivity::class.java).putExtra("wish", current))
        }
    }

    /**
     * Registration here pairs with the unregister in releaseResources; loadWish returns at once in
     * add mode.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        loadWish()
    }

    override fun releaseResources() {
        EventBus.getDefault().unregister(this)
    }

    private fun loadWish() {
        val id = wishId ?: return
        model.getWish(id) { bindWish(it) }
    }

    /**
     * Keeps the loaded plan for later updates, deposits and deletes; the balance is target minus
     * saved, e.g. 1000 and 250 give 750 before formatMoney.
     */
    private fun bindWish(w: Wish) {
        wish = w
        deadline = w.deadline
        etTitle.setText(w.title)
        etMoney.setText(formatMoney(w.money))
        tvDeadline.text = w.deadline
        tvStatus.text = getWishStatusString(w.status)
        tvSaveMoney.text = formatMoney(w.saveMoney)
        tvBalanceMoney.text = formatMoney(w.money - w.saveMoney)
        tvItems.text = "存款明细（${w.list?.size ?: 0}笔）"
    }

    private fun pickDeadline() {
        DateUtils.hideKeyboard(this)
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            // DatePicker months start at 0.
            deadline = "$year-${formatTwoDigits(month + 1)}-${formatTwoDigits(day)}"
            tvDeadline.text = deadline
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * Checks title, amount and deadline in that order and stops at the first failure. Commas are
     * stripped before parsing, so "1,200.5" parses as 1200.5; a non-number, 0 or a negative amount
     * is rejected.
     */
    private fun saveWish() {
        val title = etTitle.text.toString().trim()
        val money = etMoney.text.toString().replace(",", "").toDoubleOrNull()
        if (title.isEmpty()) {
            showToast("请输入计划名称")
            return
        }
        if (money == null || money <= 0) {
            showToast("请输入目标金额")
            return
        }
        if (deadline.isEmpty()) {
            showToast("请选择截止日期")
            return
        }
        DateUtils.hideKeyboard(this)
        // The branch follows wish, the plan as loaded, rather than wishId.
        val current = wish
        if (current == null) {
            val newWish = Wish(title = title, money = money, deadline = deadline, startTime = DateUtils.getTodayDate())
            // saveWish reports 0 for a failed save, otherwise the new plan's id.
            model.saveWish(newWish) { id ->
                if (id > 0) {
                    // The id is set before posting so the event carries the stored plan's id.
                    newWish.id = id
                    EventBus.getDefault().post(WishUpdateEvent(0, newWish))
                    showToast("添加成功")
                    finish()
                } else {
                    showToast("添加失败，去反馈吧")
                }
            }
        } else {
            // The loaded object is changed in place before the request, and reloaded from the
            // server on success.
            current.title = title
            current.money = money
            current.deadline = deadline
            // updateWish posts the WishUpdateEvent itself.
            model.updateWish(current) { success, message ->
                if (success) {
                    showToast("更新成功")
                    loadWish()
                } else {
                    showToast(message as String?)
                }
            }
        }
    }

    /**
     * Needs a loaded plan; the dialog is dismissed only after a successful save, so a failed
     * deposit can be retried in it.
     */
    private fun addMoney() {
        val current = wish ?: return
        AddMoneyDialog(this) { dialog, item ->
            item.wishId = current.id
            item.createdTime = DateUtils.getCurrentDateTime()
            model.saveWishItem(item) { id ->
                if (id > 0) {
                    dialog.dismiss()
                    showToast("存钱成功")
                    // Posted with the plan as held before the reload; loadWish then refreshes this
                    // screen.
                    EventBus.getDefault().post(WishUpdateEvent(2, current))
                    loadWish()
                } else {
                    showToast("存钱失败，去反馈吧")
                }
            }
        }.show()
    }

    /**
     * Asks for confirmation first; only a result of 1 from delete counts as success and closes the
     * screen.
     */
    private fun deleteWish() {
        val current = wish ?: return
        AlertDialog.Builder(this)
            .setMessage("确定删除该攒钱计划？")
            .setPositiveButton("确定") { _, _ ->
                // delete posts the WishUpdateEvent itself.
                model.delete(current.id) {
                    if (it == 1) {
                        showToast("删除成功")
                        finish()
                    } else {
                        showToast("删除失败，去反馈吧")
                    }
                }
            }.setNegativeButton("取消") { dialog, _ ->
                dialog?.dismiss()
            }.show()
    }

    /**
     * A deposit was edited or deleted in WishItemDetailActivity: reload the plan and its lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: WishItemUpdateEvent) {
        // Forwards the change with code 2, the same code posted after a deposit; wish is null if
        // the plan has not loaded yet.
        EventBus.getDefault().post(WishUpdateEvent(2, wish))
        loadWish()
    }

    override fun onBackPressed() {
        // Opened from a push, MainActivity is started so going back does not leave the app.
        if (isFromPush) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }
}
