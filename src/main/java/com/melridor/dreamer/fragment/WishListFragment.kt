/*
 * Shows a flat list of Wish items for one status, taken from the fragment arguments and drawn from
 * the grouped data that WishModel returns. loadWishList hands the first group whose leading wish
 * matches that status to the WishAdapter. initViews creates the lateinit adapter and the item
 * spacing, so it must run before initListeners and createAdapter. loadData, refreshData and
 * WishUpdateEvent all reload through loadWishList, while loadAdConfig installs an ad hint as the
 * empty view when ConfigModel answers true.
 */
package com.melridor.dreamer.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.WishAddActivity
import com.melridor.dreamer.adapter.WishAdapter
import com.melridor.dreamer.bean.Wish
import com.melridor.dreamer.bean.WishUpdateEvent
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.model.WishModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.utils.showAdHint
import kotlinx.android.synthetic.main.ad_hint_view.view.*
import kotlinx.android.synthetic.main.fragment_base_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WishListFragment : BaseListFragment<Wish>() {
    private val wishModel by lazy { ViewModelProvider(this).get(WishModel::class.java) }
    private val configModel by lazy { ViewModelProvider(this).get(ConfigModel::class.java) }

    override fun loadData() {
        loadWishList()
        loadAdConfig()
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            clickedPosition = position
            startActivity(Intent(requireActivity(), WishAddActivity::class.java).apply {
                putExtra("wish", adapter.data[position] as Wish)
                putExtras(Bundle())
            })
        }
    }

    override fun getListTopMargin(): Float = 16f

    override fun initViews() {
        adapter = WishAdapter(R.layout.item_wish_list, arrayListOf())
        // Each call to initViews adds another decoration, so the offsets would stack if it ran
        // more than once.
        rvBaseList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // ItemDecoration offsets are in pixels, so each item gets 30px below it at any
                // density; top, left and right stay 0.
                outRect.bottom = 30
            }
        })
    }

    override fun loadMore() {
        startActivity(Intent(requireActivity(), WishAddActivity::class.java))
    }
    private val status by lazy {
        // With no arguments this falls back to 0, and Bundle.getInt also returns 0 for a missing
        // key, so status defaults to 0 either way. Because it is lazy, it is read once, on the
        // first load.
        arguments?.getInt("status") ?: 0
    }
    private fun loadWishList() {
        wishModel.getWishList() {
            // srfl.finishRefresh(true) runs whether or not data arrived.
            srfl.finishRefresh(true)
            // A null result, or one with no matching group, leaves the previous list on screen
            // because setNewData is never called.
            it?.let {
                // Show the first group whose status matches this page's status
                for (s in it) {
                    // Only the first wish decides a group's status, and an empty group throws
                    // here. For example, with status 2 and groups led by statuses 0, 2 and 2, the
                    // second group is shown and the third is ignored.
                    if (s[0].status == status) {
                        adapter.setNewData(s)
                        break
                    }
                }
            }
        }
    }

    /**
     * Returns the field set in initViews; calling this before that throws
     * UninitializedPropertyAccessException.
     */
    override fun createAdapter(): BaseQuickAdapter<Wish, BaseViewHolder> {
        return adapter
    }
    private lateinit var adapter: WishAdapter
    private var clickedPosition: Int = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: WishUpdateEvent) {
        loadWishList()
    }
    override fun refreshData() {
        loadWishList()
    }

    private fun loadAdConfig() {
        configModel.getAdConfig(3) {
            if (it) {
                val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.ad_hint_view, null, false)
                showAdHint(requireActivity(), KeyboardUtils.dp2px(240f, requireContext()).toFloat(), "添加攒钱计划后，该广告将不再显示~", emptyView) {
                    // Show the empty hint and hide the ad container
                    emptyView.llEmpty.visibility = View.VISIBLE
                    emptyView.findViewById<LinearLayout>(R.id.llAd).visibility = View.GONE
                }
                // Set right after showAdHint returns; the lambda above only switches the hint and
                // ad containers inside this same view.
                setEmptyView(emptyView)
            }
        }
    }
}
