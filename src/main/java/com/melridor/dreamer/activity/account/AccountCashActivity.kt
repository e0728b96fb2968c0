/*
 * Lets the user create or edit a cash account. initView reads the "type" and "update" intent
 * extras and registers with EventBus, and initData loads icons through AccountModel. initListener
 * wires a clear button, an icon picker and a save button. The loaded icons are kept in iconList,
 * and both the load and the picker write selectedIcon. Saving builds an Account from the form and
 * the chosen icon, then on success closes the screen and posts SaveAccountEvent. An IconEvent with
 * status 2 reloads the icons.
 */
package com.melridor.dreamer.activity.account

import android.graphics.Typeface
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.FinanceBaseActivity
import com.melridor.dreamer.bean.Account
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.bean.IconEvent
import com.melridor.dreamer.bean.SaveAccountEvent
import com.melridor.dreamer.dialog.IconSelectDialog2
import com.melridor.dreamer.dialog.SelectListener
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.formatTwoDecimals
import com.melridor.dreamer.utils.checkMoneyLimit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountCashActivity : FinanceBaseActivity() {
    /**
     * Created on first access and scoped to this activity by ViewModelProvider, so it survives
     * configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[AccountModel::class.java] }
    
    /**
     * Assigned only in the getIcon callback, so the picker click checks isInitialized and ignores
     * taps made before icons arrive.
     */
    private lateinit var iconList: List<Icon>
    /**
     * Read from the "update" extra; it picks the title, and its negation is passed to
     * IconSelectDialog2.
     */
    private var isUpdate = false
    private lateinit var selectedIcon: Icon
    /**
     * Read from the "type" extra, defaulting to 0, and copied unchanged into the saved Account.
     */
    private var accountType = 0

    /**
     * 加载图标
     */
    private fun loadIcons() {
        viewModel.getIcon(2) { icons ->
            iconList = icons
            if (iconList.isNotEmpty()) {
                // The first icon becomes the default selection; with an empty list selectedIcon
                // stays unset and saving is skipped until an icon is chosen.
                selectedIcon = iconList[0]
                GlideUtil.loadBitmap(this, selectedIcon.icon, findViewById<ImageView>(R.id.ivIcon))
                findViewById<TextView>(R.id.tvName).text = selectedIcon.name
            }
        }
    }

    /**
     * 保存现金账户
     */
    private fun saveCash() {
        // An empty field becomes "0.0" and commas are stripped before checking and parsing, so
        // "1,234.5" is handled as "1234.5".
        val cashAmount = findViewById<EditText>(R.id.etCashAccount).text.toString()
            .ifEmpty { "0.0" }.replace(",", "")
        
        // Both guards return silently, with no toast, when the amount fails checkMoneyLimit or no
        // icon has been set yet.
        if (!checkMoneyLimit(cashAmount)) return
        if (!::selectedIcon.isInitialized) return

        // The amount is formatted by formatTwoDecimals and parsed back to a Double. Only the last
        // path segment of the icon is stored, so "a/b/cash.png" is saved as "cash.png".
        val account = Account(
            BaseApplication.userId, 
            cashAmount.toDouble().formatTwoDecimals().toDouble(),
            if (findViewById<Switch>(R.id.switchDefault).isChecked) 1 else 0, 
            accountType, 
            0.0, 
            selectedIcon.name, 
            selectedIcon.icon.split("/").last(),
            findViewById<EditText>(R.id.etNote).text.toString(), 
            "", 0, ""
        )
        
        // The toast is shown on failure as well, carrying the message returned by saveAccount.
        viewModel.saveAccount(account) { success, message ->
            if (success) {
                finish()
                EventBus.getDefault().post(SaveAccountEvent())
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun initData() {
        loadIcons()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tvCashClear).setOnClickListener {
            findViewById<EditText>(R.id.etCashAccount).text =
                Editable.Factory.getInstance().newEditable("")
        }

        findViewById<LinearLayout>(R.id.llBank).setOnClickListener {
            if (!::iconList.isInitialized) return@setOnClickListener
            // The dialog receives a mutable copy of iconList, so its changes do not touch the
            // loaded list.
            val dialog = IconSelectDialog2(this, iconList.toMutableList(), !isUpdate).apply {
                callback = object : SelectListener<Icon> {
                    override fun onSelected(item: Icon) {
                        GlideUtil.loadBitmap(
                            this@AccountCashActivity,
                            item.icon,
                            this@AccountCashActivity.findViewById<ImageView>(R.id.ivIcon)
                        )
                        selectedIcon = item
                        this@AccountCashActivity.findViewById<TextView>(R.id.tvName).text = item.name.toString()
                        dismiss()
                    }
                }
            }
            dialog.show()
        }

        findViewById<TextView>(R.id.tvAddAccount).setOnClickListener {
            saveCash()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity stops receiving
        // IconEvent.
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId() = R.layout.activity_account_cash

    override fun initIntentData() {}

    override fun initView() {
        // Registration here must happen before an IconEvent can reach subscribe.
        EventBus.getDefault().register(this)
        accountType = intent.getIntExtra("type", 0)
        isUpdate = intent.getBooleanExtra("update", false)
        
        val iconfont = Typeface.createFromAsset(assets, "icon_action.ttf")
        
        findViewById<TextView>(R.id.tvTitle).text = if (isUpdate) "现金" else "添加现金"
        findViewById<TextView>(R.id.tvCashClear).apply {
            text = this@AccountCashActivity.resources.getString(R.string.icon_clear)
            typeface = iconfont
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(iconEvent: IconEvent) {
        // Events with any other status are ignored. A reload resets selectedIcon to the first
        // icon, replacing the user's earlier pick.
        if (iconEvent.status == 2) {
            loadIcons()
        }
    }
}
