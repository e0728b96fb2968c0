/*
 * Shows the user's accounts as a stack of overlapping cards inside the rlAccount RelativeLayout,
 * under a header view and a summary of total, net assets and debt. loadData fetches an AccountInfo
 * through AccountModel, stores its list, refreshes the summary and inflates one card per account.
 * Tapping a card inserts a single shared options view beneath it and pushes the following card
 * down. The options view edits limit, balance, card number, tag and default-payment flag, or
 * deletes the account; each edit goes through a model callback that patches the visible card in
 * place on success. The fields optionsMenu, account, selectedIndex and defaultPayIndex track which
 * card is expanded and which is default, and every full reload clears the layout back to the
 * header before rendering again.
 */
package com.melridor.dreamer.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.account.AccountTypeActivity
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.AccountInfo
import com.melridor.dreamer.bean.RefreshHomeDataEvent
import com.melridor.dreamer.bean.SaveAccountEvent
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.formatTwoDecimals

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountFragment: BaseFragment() {

    /**
     * Accounts in display order, replaced wholesale by each getAccountInfo. Card ids,
     * selectedIndex and defaultPayIndex all refer into it, so it must be assigned before any
     * render or click handler reads it, or the lateinit access throws.
     */
    lateinit var list: MutableList<Account>

    /**
     * The options view currently inserted under a card, or null when none is expanded. The card
     * click handler uses null to choose between inflating a new view and moving the existing one.
     */
    var optionsMenu: View? = null
        private set
    /**
     * Account whose card is expanded. It is set before createAccountOptionsView or
     * relayoutOptions, and the option listeners read it at click time, so they act on the latest
     * selection.
     */
    var account: Account? = null
    /**
     * Raised by relayoutOptions around its own isChecked change, so the switch listener skips that
     * one callback instead of writing the default flag to the model.
     */
    var ignoreSwitchChange = false
    /**
     * Position in list of the account shown as default, or -1. It is recomputed by renderAccounts
     * and updated by the switch listener.
     */
    var defaultPayIndex = -1
    /**
     * Position in list of the expanded card, or -1 when none is expanded.
     */
    var selectedIndex = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_account
    }

    override fun initViews() {
        // Registered here and unregistered in onDestroy, so both @Subscribe handlers receive
        // events between those two calls.
        EventBus.getDefault().register(this)
    }

    override fun initData() {

    }

    override fun loadData() {

        // Starts the first render; the list and cards exist only after the model's callback
        // arrives.
        getAccountInfo()
    }

    override fun initListeners() {
        // Opens the account-type screen for adding an account; the empty-state placeholder reuses
        // this listener through performClick.
        requireView().findViewById<ImageView>(R.id.ivAddAccount).setOnClickListener {
            startActivity(Intent(requireActivity(), AccountTypeActivity::class.java))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inserts a fresh options view below the card with id curViewId and wires all its actions.
     * next is the id of the following card, or -1 for the last card. That card loses its ALIGN_TOP
     * stacking and is placed below the menu with a 15dp margin, so the list opens up around the
     * menu.
     */
    private fun createAccountOptionsView(
        parent: RelativeLayout,
        pre: Int,
        next: Int,
        curViewId: Int
    ) {
        val optionsMenu = LayoutInflater.from(requireActivity())
            .inflate(R.layout.view_account_item_options, parent, false)
        // Stored before the caller sets selectedIndex, so the next card tap sees a non-null
        // optionsMenu and moves this view instead of inflating another one.
        this.optionsMenu = optionsMenu
        // Gives the view the fixed id llOptions, which relayoutOptions uses when anchoring the
        // next card BELOW it.
        optionsMenu.id = R.id.llOptions
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        layoutParams.addRule(RelativeLayout.BELOW, curViewId)
        optionsMenu.layoutParams = layoutParams
        parent.addView(optionsMenu)

        val view2ReLayout = if (next != -1) parent.findViewById<View>(next) else null
        //修改布局为 信用卡
        val tvUpdateAmount = optionsMenu.findViewById<TextView>(R.id.tvUpdateAmount)
        // The limit action is offered only for account types 1 and 3, the same types for which
        // renderAccounts fills a limit and billing line.
        tvUpdateAmount?.visibility =
            if (account?.type == 1 || account?.type == 3) View.VISIBLE else View.GONE

        //改变第二部分的约束
        view2ReLayout?.let {
            val layoutParams2 = it.layoutParams as RelativeLayout.LayoutParams
            layoutParams2.removeRule(RelativeLayout.ALIGN_TOP)
            layoutParams2.addRule(RelativeLayout.BELOW, optionsMenu.id)
            layoutParams2.topMargin = KeyboardUtils.dp2px(15.0f, requireActivity())
            it.layoutParams = layoutParams2
        }
        // Set before the change listener is attached further down, so this initial state does not
        // trigger a model update.
        optionsMenu.findViewById<Switch>(R.id.switchDefault).isChecked =
            account?.defaultPay == 1
        //修改信用卡额度
        val tvUpdateAmount1 = optionsMenu.findViewById<TextView>(R.id.tvUpdateAmount)
        // Non-numeric input shows a toast and leaves the dialog open; valid input is passed
        // through formatTwoDecimals before reaching the model. On success the card's tvAmount, the
        // cached account and the summary are updated without reloading the list. Otherwise the
        // dialog stays open.
        tvUpdateAmount1.setOnClickListener {
            showInputDialog(
                "修改额度", "当前额度:￥${(account?.amount ?: 0.0).formatTwoDecimals()}", "输入新的额度",
                inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            ) { dialog, content ->
                if (content.toDoubleOrNull() == null) {
                    ToastUtils.showToast(activity as BaseActivity, "请输入额度")
                    return@showInputDialog
                }
                //更新金额
                val id = account!!.id
                model.updateAmount(id, content.toDouble()
                    .formatTwoDecimals()) { success, info ->
                    if (success) {
                        dialog.dismiss()
                        //对当前item上面的额度进行更新
                        val view = parent.findViewById<View>(account!!.id)
                        val textView2 = view.findViewById<TextView>(R.id.tvAmount)
                        textView2.text = "额度 ￥${content.toDouble().formatTwoDecimals()}"
                        //更新额度成功
                        account?.amount = content.toDouble()

                        updateSummary(info!!)
                    }
                }

            }
        }


        //修改账户余额
        val tvUpdateMoney = optionsMenu.findViewById<TextView>(R.id.tvUpdateMoney)
        // Same flow as the limit action, but it writes to tvAccount and account.money. The summary
        // is refreshed from the AccountInfo the model returns, because a balance change alters the
        // totals.
        tvUpdateMoney.setOnClickListener {
            showInputDialog(
                "修改余额", "当前余额:￥${(account?.money ?: 0.0).formatTwoDecimals()}", "输入新的余额",
                inputType = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
            ) { dialog, content ->
                if (content.toDoubleOrNull() == null) {
                    ToastUtils.showToast(activity as BaseActivity, "请输入余额")
                    return@showInputDialog
                }
                //修改金额
                val id = account!!.id
                model.updateMoney(id, content.toDouble()
                    .formatTwoDecimals()) { success, info ->
                    if (success) {
                        dialog.dismiss()
                        //对当前item上面的余额进行更新
                        val view = parent.findViewById<View>(account!!.id)
                        val textView2 = view.findViewById<TextView>(R.id.tvAccount)
                        textView2.text = "￥${content.toDouble().formatTwoDecimals()}"
                        //更新余额成功
                        account?.money = content.toDouble()
                        updateSummary(info!!)
                    }
                }
            }
        }
        //修改卡号
        val tvUpdateNumber = optionsMenu.findViewById<TextView>(R.id.tvUpdateNumber)
        // The length filter caps input at 4 characters and the check below rejects anything
        // shorter, so only exactly four characters reach updateNumber. The card shows them after
        // the "**** " mask, and the summary is left alone.
        tvUpdateNumber.setOnClickListener {
            showInputDialog(
                "修改银行卡号", "当前卡号:${account?.number ?: "未填写"}",
                "输入新的卡号", maxLength = 4,
                inputType = InputType.TYPE_NUMBER_VARIATION_NORMAL or InputType.TYPE_CLASS_NUMBER
            ) { dialog, content ->
                if (content.length != 4) {
                    ToastUtils.showToast(activity as BaseActivity, "卡号需要尾4位哦")
                    return@showInputDialog
                }
                //修改卡号
                val id = account!!.id
                model.updateNumber(id, content) { success ->
                    if (success) {
                        dialog.dismiss()
                        //对当前item上面的卡号进行更新
                        val view = parent.findViewById<View>(account!!.id)
                        val textView2 = view.findViewById<TextView>(R.id.tvNumber)
                        textView2.text = "**** $content"
                    }
                }
            }
        }
        //修改标签
        val tvUpdateTag = optionsMenu.findViewById<TextView>(R.id.tvUpdateTag)
        // Input is capped at 8 characters with no further check, so any text up to that length,
        // including an empty string, is sent to updateTag.
        tvUpdateTag.setOnClickListener {
            showInputDialog(
                "修改标签", "当前标签:${account?.tag ?: "未填写"}",
                "输入新的标签", maxLength = 8,
                inputType = InputType.TYPE_CLASS_TEXT
            ) { dialog, content ->
                //修改标签
                val id = account!!.id
                model.updateTag(id, content) { success ->
                    if (success) {
                        dialog.dismiss()
                        //对当前item上面的标签进行更新
                        val view = parent.findViewById<View>(account!!.id)
                        val textView2 = view.findViewById<TextView>(R.id.tvTag)
                        textView2.text = content
                    }
                }
            }
        }
        //删除账户
        val deleteAccount = optionsMenu.findViewById<TextView>(R.id.tvDeleteAccount)
        deleteAccount.setOnClickListener {
            // Passing no hint hides the input field, which turns the dialog into a plain
            // confirmation whose content is ignored. On success removeSelectedAccount rebuilds the
            // whole list and the summary takes the returned totals.
            showInputDialog(
                "删除账户", "确定删除 ${account?.name} ${account?.number} ?"
            ) { dialog, content ->
                //删除账户
                val id = account!!.id
                model.deleteAccount(id) { success, info ->
                    if (success) {
                        dialog.dismiss()
                        //移除当前账户并更新汇总数据
                        removeSelectedAccount()
                        updateSummary(info!!)
                    }
                }
            }
        }

        //更改默认支付方式
        val switchDefault = optionsMenu.findViewById<Switch>(R.id.switchDefault)
        // Persists the default-payment flag. On success the previous default (defaultPayIndex) has
        // its label and flag cleared first, then the current card is marked or unmarked. When the
        // user unchecks the current default, both steps hit the same card. defaultPayIndex takes
        // selectedIndex, which the card click handler set when this card was expanded.
        switchDefault.setOnCheckedChangeListener { _, isChecked ->
            if (ignoreSwitchChange) {
                ignoreSwitchChange = false
                return@setOnCheckedChangeListener
            }
            val id = account!!.id
            val defaultPay = if (isChecked) 1 else 0
            // 更新数据库中账户的默认支付方式
            model.updateDefault(id, defaultPay) { success ->
                if (success) {
                    // 如果之前有其他账户被设为默认，需要取消它的默认状态
                    if (defaultPayIndex != -1) {
                        // 获取之前默认账户的视图
                        val view = parent.findViewById<View>(list[defaultPayIndex].id)
                        // 清空其“默认”标签
                        view.findViewById<TextView>(R.id.tvDefault).text = ""
                        // 将其默认状态重置为0
                        list[defaultPayIndex].defaultPay = 0
                    }
                    // 获取当前账户的视图
                    val view = parent.findViewById<View>(curViewId)
                    // 获取当前账户中的“默认”标签视图
                    val textView = view.findViewById<TextView>(R.id.tvDefault)

                    // 如果当前设置为默认
                    if (isChecked) {
                        // 设置“默认”标签为“默认账户”
                        textView?.text = "默认账户"
                        // 更新当前选中账户的默认状态为1（默认账户）
                        account?.defaultPay = 1
                        // 记录当前账户的默认位置
                        defaultPayIndex = selectedIndex
                    } else {
                        // 如果未设置为默认，清空“默认”标签
                        account?.defaultPay = 0
                        textView.text = ""
                        // 重置默认支付索引
                        defaultPayIndex = -1
                    }
                }
            }
        }

    }

    /**
     * Runs after a successful delete. Clearing optionsMenu and keeping only the header discards
     * every card and the options view. The item at selectedIndex is dropped, then getAccountInfo
     * reloads from the model, replacing list and rendering all cards with fresh indices.
     */
    private fun removeSelectedAccount() {
        optionsMenu = null
        val relativeLayout = requireView().findViewById<RelativeLayout>(R.id.rlAccount)
        //取出headerView
        val headerView = relativeLayout.findViewById<View>(R.id.llAccount)
        //清空布局
        relativeLayout.removeAllViews()
        //重新加回headerView
        relativeLayout.addView(headerView)

        //更新list集合
        list.removeAt(selectedIndex)
        //所有展开的列表都清空了，需要重新加载一遍view
        getAccountInfo()
    }

    /**
     * Scoped to this fragment; it is created on first use and shared by every callback.
     */
    private val model: AccountModel by lazy {
        ViewModelProvider(this).get(AccountModel::class.java)
    }

    /**
     * A null result from the model is ignored and leaves the current list and views unchanged.
     * renderAccounts only adds views, so the reload paths clear rlAccount down to the header
     * before calling this.
     */
    private fun getAccountInfo() {
        model.getAccount {
            it ?: return@getAccount
            list = it.list
            updateSummary(it)
            renderAccounts()
        }
    }

    /**
     * Reset here so it is recomputed from the defaultPay flags while the cards are built.
     */
    private fun renderAccounts() {
        defaultPayIndex = -1
        if (list.isEmpty()) {
            // An empty list gets a single 180dp placeholder below the header with 16dp margins on
            // all sides, and tapping it acts like the add button.
            val emptyView = LayoutInflater.from(requireActivity()).inflate(
                R.layout.view_account_item_empty,
                requireView().findViewById(R.id.rlAccount),
                false
            )

            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            val llAccount = requireView().findViewById<LinearLayout>(R.id.llAccount)!!
            layoutParams.addRule(RelativeLayout.BELOW, llAccount.id)
            layoutParams.height = KeyboardUtils.dp2px(180.0f, requireActivity())
            val leftMargin = KeyboardUtils.dp2px(16.0f, requireActivity())
            layoutParams.setMargins(leftMargin, leftMargin, leftMargin, leftMargin)
            emptyView.layoutParams = layoutParams
            emptyView.setOnClickListener {
                requireView().findViewById<ImageView>(R.id.ivAddAccount).performClick()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlAccount).addView(emptyView)

        } else {
            requireView().findViewById<TextView>(R.id.tvAccountNumber).text = "共${list.size}个"

            list.forEachIndexed { index, account ->
                val itemView = LayoutInflater.from(requireActivity()).inflate(
                    R.layout.view_account_item_card,
                    requireView().findViewById(R.id.rlAccount), false
                )

                itemView.findViewById<TextView>(R.id.tvBank).text = account.name
                // For types 0 and 3 without a stored number, the account id is left-padded with
                // zeros. Id 7 becomes "**** 0007" and 1234 becomes "**** 1234". An id longer than
                // four digits is padded to eight with no mask, so 12345 becomes "00012345". Other
                // types show "**** 0000" when the number is empty.
                if (account.type == 0 || account.type == 3) {
                    if (account.number.isNullOrEmpty()) {
                        var id = account.id.toString()
                        if (id.length < 4) {
                            for (i in 0 until 4 - id.length) {
                                id = "0$id"
                            }
                            id = "**** $id"
                        } else if (id.length > 4) {
                            for (i in 0 until 8 - id.length) {
                                id = "0$id"
                            }
                        } else {
                            id = "**** $id"
                        }
                        itemView.findViewById<TextView>(R.id.tvNumber).text = id
                    } else {
                        itemView.findViewById<TextView>(R.id.tvNumber).text = "**** ${account.number}"
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.tvNumber).text =
                        if (account.number.isEmpty()) "**** 0000" else "**** ${account.number}"
                }
                itemView.findViewById<TextView>(R.id.tvDefault).text = if (account.defaultPay == 1) {
                    // This is a side effect inside the label expression. The last account with
                    // defaultPay == 1 wins the index. When none has it, the index stays
                    // -1.
                    defaultPayIndex = index
                    "默认账户"
                } else ""

                // Only types 1 and 3 fill the limit and bill-date lines; for other types these
                // views keep whatever the card layout defines.
                if (account.type == 1 || account.type == 3) {
                    itemView.findViewById<TextView>(R.id.tvAmount).text =
                        "额度 ￥${account.amount.formatTwoDecimals()}"
                    itemView.findViewById<TextView>(R.id.tvBillCount).text =
                        "账单日:${account.billDate}  还款日:${account.dueDate}"
                }
                itemView.findViewById<TextView>(R.id.tvTag).text = account.tag
                itemView.findViewById<TextView>(R.id.tvAccount).text =
                    "￥${account.money.formatTwoDecimals()}"

                // Falls back to a built-in icon when the account icon cannot be loaded.
                Glide.with(this).load(account.icon).error(R.drawable.ic_account_16)
                    .into(itemView.findViewById<ImageView>(R.id.ivBank))

                val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                // The first card sits BELOW the header. Each later card is ALIGN_TOP to the
                // previous one with a 70dp top margin, so cards overlap and only a 70dp strip of
                // each shows.
                if (index == 0) {
                    //第一个item位于头部View下方
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.llAccount)
                } else {
                    //对齐上一个Item
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, list[index - 1].id)
                    layoutParams.topMargin = KeyboardUtils.dp2px(70.0f, requireActivity())
                }
                // The layout rules, click handlers and option actions all find cards by this id,
                // so account ids must be distinct within the list.
                itemView.id = account.id
                itemView.layoutParams = layoutParams

                // Three cases: with no menu open, a menu is created under this card; tapping the
                // expanded card again hides the menu; tapping another card moves the existing
                // menu. index and account are captured per card, and stay valid because any change
                // to list goes through a full render.
                itemView.findViewById<CardView>(R.id.card).setOnClickListener {
                    val layout = requireView().findViewById<RelativeLayout>(R.id.rlAccount)
                    //找到下一个item
                    val next = if (index < (list.size - 1)) list[index + 1].id else -1
                    if (optionsMenu != null) {
                        //optionsMenu不为null，则说明之前已经展开过列表，选择上次展开的item和这次item

                        if (index == selectedIndex) {
                            //如果点击同一个 需要隐藏optionsMenu View
                            selectedIndex = -1
                            hideOptions(layout, account.id, next)

                        } else {
                            // pre and next2 describe the previously expanded card. With cards A,
                            // B, C, D and B expanded, tapping D gives pre = B, next2 = C and next
                            // = -1: C returns to its stacked place on B and the menu moves below
                            // D.
                            this.account = account

                            //获取上次item
                            val pre = list[selectedIndex].id
                            //获取上次item的下一个
                            val next2 =
                                if (selectedIndex == (list.size - 1)) -1 else list[selectedIndex + 1].id
                            //影响的item，当前的option布局
                            relayoutOptions(layout, pre, account.id, next, next2)

                            selectedIndex = index
                        }

                    } else {
                        //当前点击了一个新的item，之前并没有选中过item
                        this.account = account
                        //获取上面item
                        val pre = if (index == 0) -1 else list[index - 1].id
                        //影响以下的item
                        createAccountOptionsView(layout, pre, next, account.id)

                        selectedIndex = index
                    }
                }

                requireView().findViewById<RelativeLayout>(R.id.rlAccount).addView(itemView)
            }
        }
    }

    /**
     * Writes the three totals from the AccountInfo. It is called after each load and after each
     * limit, balance or delete success, so the header matches the model.
     */
    private fun updateSummary(accountInfo: AccountInfo) {
        requireView().findViewById<TextView>(R.id.tvTotalAccount).text =
            "￥${accountInfo.totalCount.formatTwoDecimals()}"
        requireView().findViewById<TextView>(R.id.tvNetAssets).text =
            "￥${accountInfo.netAsset.formatTwoDecimals()}"
        requireView().findViewById<TextView>(R.id.tvDebt).text =
            "￥${accountInfo.debt.formatTwoDecimals()}"
    }

    /**
     * Builds a custom dialog from view_input_dialog. Confirm passes the dialog and the raw text to
     * onConfirm without closing it, so each caller decides when to dismiss; cancel always
     * dismisses. A null hint hides the input, and maxLength -1 means no length filter.
     */
    private fun showInputDialog(
        title: String,
        message: String,
        hint: String? = null,
        maxLength: Int = -1,
        inputType: Int = InputType.TYPE_NUMBER_FLAG_DECIMAL,
        onConfirm: (Dialog, String) -> Unit
    ) {
        val view = LayoutInflater.from(requireActivity())
            .inflate(R.layout.view_input_dialog, null, false)

        val dialog = AlertDialog.Builder(requireActivity()).setView(view)
            .create()

        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onConfirm(dialog, view.findViewById<EditText>(R.id.etInput).text.toString())
        }

        view.findViewById<TextView>(R.id.tvTitle).text = title
        view.findViewById<TextView>(R.id.tvMessage).text = message
        view.findViewById<EditText>(R.id.etInput).also {
            if (hint == null) {
                it.visibility = View.GONE
            } else {
                it.hint = hint
            }
            it.inputType = inputType
            if (maxLength != -1) {
                it.filters = arrayOf(object : InputFilter.LengthFilter(maxLength) {})
            }
        }
        // The width is changed after show to 80% of the x size from ToastUtils.getWindowSize; for
        // example 1080 px gives 864 px.
        dialog.show()
        val layoutParams = dialog.window!!.attributes
        layoutParams.width = (ToastUtils.getWindowSize().x * 0.8).toInt()
        dialog.window?.attributes = layoutParams
    }

    /**
     * Moves the existing options view from the previously expanded card to the card with id
     * current. account must already hold the new selection, since the switch and limit action are
     * resynced from it. The new following card (next) goes below the menu with a 15dp margin, and
     * the old following card (next2) returns to ALIGN_TOP pre with 70dp.
     */
    private fun relayoutOptions(
        layout: RelativeLayout,
        pre: Int,
        current: Int,
        next: Int,
        next2: Int
    ) {
        val optionsMenu = optionsMenu!!
        //更改optionsMenu正确的布局位置
        val layoutParams = optionsMenu.layoutParams as RelativeLayout.LayoutParams
        //移除之前的布局
        layoutParams.removeRule(RelativeLayout.BELOW)
        layoutParams.addRule(RelativeLayout.BELOW, current)
        optionsMenu.layoutParams = layoutParams


        //同步默认账户开关，忽略由此触发的一次checkedChange
        ignoreSwitchChange = true
        val switchDefault = optionsMenu.findViewById<Switch>(R.id.switchDefault)
        switchDefault?.isChecked = account?.defaultPay == 1
        ignoreSwitchChange = false

        if (next != -1) {
            val nextView = layout.findViewById<View>(next)
            //改变第二部分的约束
            val layoutParams2 = nextView.layoutParams as RelativeLayout.LayoutParams
            //移除之前的布局
            layoutParams2.removeRule(RelativeLayout.ALIGN_TOP)
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.llOptions)
            layoutParams2.topMargin = KeyboardUtils.dp2px(15.0f, requireActivity())

            nextView.layoutParams = layoutParams2
        }

        //修改布局为 信用卡
        val tvUpdateAmount = optionsMenu.findViewById<TextView>(R.id.tvUpdateAmount)
        tvUpdateAmount?.visibility =
            if (account?.type == 1 || account?.type == 3) View.VISIBLE else View.GONE

        // With B expanded and C tapped, next2 is C itself: C rejoins the stack on B, and the menu,
        // now BELOW C, holds D below it.
        if (next2 != -1) {
            val preNextView = layout.findViewById<View>(next2)

            //还原第二个item
            val layoutParams2 = preNextView.layoutParams as RelativeLayout.LayoutParams
            layoutParams2.removeRule(RelativeLayout.BELOW)
            layoutParams2.topMargin = KeyboardUtils.dp2px(70.0f, requireActivity())
            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, pre)
        }
    }

    /**
     * Hides the menu rather than removing it, and clears optionsMenu so the next tap inflates a
     * new one. The hidden view stays in rlAccount until a full reload removes all views. The
     * following card is re-stacked on the current card with the 70dp offset.
     */
    private fun hideOptions(layout: RelativeLayout, current: Int, next: Int) {
        optionsMenu?.visibility = View.GONE
        optionsMenu = null
        if (next != -1) {
            val nextLayoutParams = layout.findViewById<View>(next)
                .layoutParams as RelativeLayout.LayoutParams
            nextLayoutParams.removeRule(RelativeLayout.BELOW)
            nextLayoutParams.addRule(RelativeLayout.ALIGN_TOP, current)
            nextLayoutParams.topMargin = KeyboardUtils.dp2px(70.0f, requireActivity())
        }
    }

    /**
     * A home-data refresh is handled exactly like a saved account, with a full rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: RefreshHomeDataEvent) {
        subscribeSaveEvent(SaveAccountEvent())
    }

    /**
     * Resets the expanded state before clearing, so no handler refers to the discarded options
     * view. The header is held and re-added so it survives removeAllViews, and then the list is
     * fetched and rendered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeSaveEvent(event: SaveAccountEvent) {
        optionsMenu = null
        selectedIndex = -1
        //移除当前所有View，保留headerView
        val headerView = requireView().findViewById<RelativeLayout>(R.id.rlAccount)
            .findViewById<View>(R.id.llAccount)
        //清空布局
        requireView().findViewById<RelativeLayout>(R.id.rlAccount).removeAllViews()
        //重新加回headerView
        requireView().findViewById<RelativeLayout>(R.id.rlAccount).addView(headerView)

        //加载数据
        getAccountInfo()
    }

}
