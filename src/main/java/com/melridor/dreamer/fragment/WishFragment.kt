/*
 * Shows wishes as groups, where each adapter item is a whole List<Wish>, and opens WishAddActivity
 * to add or edit one. initViews builds the WishAdapterV2, and createAdapter and initListeners both
 * use it, so initViews has to run before either. loadData, refreshData and every WishUpdateEvent
 * reload through loadWishList, which replaces the adapter data. loadAdConfig asks ConfigModel
 * separately and, on a true answer, installs an ad hint as the empty view.
 */
package com.melridor.dreamer.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.WishAdapterV2
import com.melridor.dreamer.activity.WishAddActivity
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

class WishFragment : BaseListFragment<List<Wish>>() {
    private val wishModel by lazy { ViewModelProvider(this).get(WishModel::class.java) }
    private val configModel by lazy { ViewModelProvider(this).get(ConfigModel::class.java) }
    /**
     * Typed as the base adapter so createAdapter can return it unchanged; each item is a group,
     * not a single wish.
     */
    private lateinit var adapter: BaseQuickAdapter<List<Wish>, BaseViewHolder>
    private var clickedPosition: Int = 0
    override fun loadData() {
        loadWishList()
        loadAdConfig()
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            clickedPosition = position
            // Tapping a group opens the editor with its first plan under "wish"; loadMore opens the
            // same screen without that extra.
            startActivity(Intent(requireActivity(), WishAddActivity::class.java).apply {
                // adapter.data[position] is one group, so an empty group makes [0] throw
                // IndexOutOfBoundsException.
                putExtra("wish", (adapter.data[position] as List<*>)[0] as Wish)
                putExtras(Bundle())
            })
        }
    }

    override fun initViews() {
        adapter = WishAdapterV2(requireActivity(), R.layout.item_wish, arrayListOf())
    }

    override fun loadMore() {
        startActivity(Intent(requireActivity(), WishAddActivity::class.java))
    }

    private fun loadWishList() {
        wishModel.getWishList() {
            // srfl.finishRefresh(true) runs even when the result is null, and a null result leaves the current
            // list as it was.
            srfl.finishRefresh(true)
            it?.let {
                adapter.setNewData(it)
            }
        }
    }
    /**
     * Returns the field assigned in initViews; calling this before that throws
     * UninitializedPropertyAccessException.
     */
    override fun createAdapter(): BaseQuickAdapter<List<Wish>, BaseViewHolder> {
        return adapter
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: WishUpdateEvent) {
        loadWishList()
    }
    override fun refreshData() {
        loadWishList()
    }

    private fun loadAdConfig() {
        // Only a true answer changes anything; false leaves the current empty view in place.
        configModel.getAdConfig(3) {
            if (it) {
                val emptyView = LayoutInflater.from(requireActivity()).inflate(R.layout.ad_hint_view, null, false)
                // The height is 240dp converted to pixels by KeyboardUtils, and showAdHint decides
                // when the trailing lambda runs.
                showAdHint(requireActivity(), KeyboardUtils.dp2px(240f, requireContext()).toFloat(), "添加攒钱计划后，该广告将不再显示~", emptyView) {
                    // Show the empty hint and hide the ad container
                    emptyView.llEmpty.visibility = View.VISIBLE
                    emptyView.findViewById<LinearLayout>(R.id.llAd).visibility = View.GONE
                }
                // Runs as soon as showAdHint returns, whether or not the lambda has run yet, so
                // this view is the empty view in both states.
                setEmptyView(emptyView)
            }
        }
    }
}
