/*
 * Shows the user's custom account types in a list whose rows can be swiped to reveal a delete
 * button, and reloads that list from the view model whenever an IconEvent arrives on the event
 * bus. The adapter is a field created with the activity, so the list setup, the loading and the
 * deletion all work on the same instance. Every load or delete ends by switching between the list
 * and the empty-state layout. The three text buttons open IconAddActivity with a "type" extra of
 * 2, 0 or 3. The activity joins the default EventBus in initIntentData and leaves it in onDestroy.
 */
package com.melridor.dreamer.activity.account

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.IconAddActivity
import com.melridor.dreamer.adapter.IconCustomAdapter
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.bean.IconEvent
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils
import kotlinx.android.synthetic.main.activity_account_custom.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//自定义账户类型
class AccountCustomActivity : BaseActivity() {
    private val model by lazy {
        ViewModelProvider(this).get(AccountModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_custom
    }

    /**
     * Picks which view to show from the adapter's current data, so it has to run after every
     * change to that data. An empty list hides srvIcon and shows the empty layout with its
     * message.
     */
    private fun refreshEmptyView() {
        if (adapter.data.isEmpty()) {
            srvIcon.visibility = View.GONE
            tvEmpty.text = "没有自定义的账户类型哦"
            layoutEmptyView.visibility = View.VISIBLE
        } else {
            layoutEmptyView.visibility = View.GONE
            srvIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Starts empty. initData fills it, swipe-delete removes rows from it, and refreshEmptyView
     * reads it.
     */
    private val adapter = IconCustomAdapter(this, R.layout.item_icon, mutableListOf())
    private fun initRecyclerView() {
        // Each row gets a single right-side delete item 90dp wide, converted to pixels by
        // KeyboardUtils.dp2px, that fills the row height. The left menu and the view type are not
        // used.
        val swipeMenuCreator = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val width = KeyboardUtils.dp2px(90f, this)
            val item = SwipeMenuItem(this)
            item.apply {
                setText("删除")
                setWidth(width)
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                setTextColor(this@AccountCustomActivity.resources.getColor(2131100001))
                setTextSize(18)
                setBackgroundColor(this@AccountCustomActivity.resources.getColor(2131099740))
            }
            swipeRightMenu.addMenuItem(item)
        }
        srvIcon.setSwipeMenuCreator(swipeMenuCreator)
        // The menu closes at once, but the row is removed locally only after the model reports
        // success. The same adapterPosition supplies both the id sent for deletion and the row
        // that is removed.
        srvIcon.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            model.deleteCustomIcon(adapter.data[adapterPosition].id) { b, msg ->
                if (b) {
                    adapter.remove(adapterPosition)

                    refreshEmptyView()
                }
                // Shown on success and on failure; the second callback argument is the server's
                // text on success and null on failure.
                ToastUtils.showToast(this, msg as String?)
            }
        }
        srvIcon.adapter = adapter
        srvIcon.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        // On success the second argument is the icon list; otherwise it is null.
        model.getIconCustom { isSuccess, any ->
            if (isSuccess) {
                // A successful load hands the whole list to the adapter and then re-evaluates the
                // empty view.
                val list = any as MutableList<Icon>
                adapter.setNewData(list)

                refreshEmptyView()
            } else {
                ToastUtils.showToast(this, any as String?)
            }
        }
    }

    override fun initListener() {
        // Each button passes its own "type" code to IconAddActivity: cash sends 2, bank sends 0
        // and credit sends 3.
        tvCash.setOnClickListener {
            val intent = Intent(this, IconAddActivity::class.java)
            intent.putExtra("type", 2)
            startActivity(intent)
        }
        tvBank.setOnClickListener {
            val intent = Intent(this, IconAddActivity::class.java)
            intent.putExtra("type", 0)
            startActivity(intent)
        }
        tvCredit.setOnClickListener {
            val intent = Intent(this, IconAddActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        initRecyclerView()
        tvTitle.text = "账户类型"
    }

    override fun initIntentData() {
        EventBus.getDefault().register(this)
    }

    /**
     * Any IconEvent, whatever it holds, reloads the full list on the main thread. Delivery depends
     * on the registration made in initIntentData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: IconEvent) {
        initData()
    }
}
