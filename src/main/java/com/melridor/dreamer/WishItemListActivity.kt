/*
 * Activity that lists the items of one Wish taken from the "wish" intent extra and keeps that list
 * in step with edits made in WishItemDetailActivity. It registers with EventBus in beforeCreate
 * and unregisters in onDestroy. Tapping an item records its index in position before opening the
 * detail screen. The later update event uses that index to replace or remove the entry in
 * wish.list, which the adapter shows.
 */
package com.melridor.dreamer

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.account.WishItemDetailActivity
import com.melridor.dreamer.adapter.WishItemAdapter
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.bean.WishItem
import com.melridor.dreamer.bean.WishItemUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WishItemListActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_wish_item_list
    }

    override fun initIntentData() {}

    override fun initData() {}

    override fun initListener() {
        // adapter is lateinit, so initView must assign it before this listener is set.
        adapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, itemPosition: Int ->
            val intent = Intent(this, WishItemDetailActivity::class.java)
            intent.putExtra("data", adapter.data[itemPosition] as WishItem)
            // Only the most recently opened index is kept, and the update event acts on it.
            position = itemPosition
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Index of the item last opened for editing
    private var position = 0

    override fun initView() {

        // The !! makes the activity throw if it is started without a "wish" extra.
        wish = intent.extras?.getParcelable<Wish>("wish")!!

        findViewById<TextView>(R.id.tvTitle).apply {
            text = "${wish.title} 存款明细"
        }

        adapter = WishItemAdapter(
                R.layout.item_wish_item,
                wish.list
        )
        findViewById<RecyclerView>(R.id.rvWishItem).adapter = adapter
        findViewById<RecyclerView>(R.id.rvWishItem).layoutManager = LinearLayoutManager(this)
    }

    override fun beforeCreate() {
        //reg event bus
        EventBus.getDefault().register(this)
    }

    private lateinit var wish: Wish
    private lateinit var adapter: WishItemAdapter


    //eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribeWishItemEvent(wishItemUpdateEvent: WishItemUpdateEvent) {
        // Status 1 swaps the entry at position for the event's item, and any other status removes
        // it. For example, with 3 items and position 1, a removal leaves 2 items, and an empty
        // list closes the screen.
        if(wishItemUpdateEvent.status == 1) {
            wish.list!!.removeAt(position)
            wish.list!!.add(position, wishItemUpdateEvent.item!!)
        }else {
            wish.list!!.removeAt(position)
            if (wish.list!!.isEmpty()) {
                finish()
            }
        }
        adapter.notifyDataSetChanged()
    }
}
