/*
 * Builds a pull-to-refresh list screen from a subclass's adapter, with an empty view and a bottom
 * spacer, and reacts to EventBus events. The adapter, error view and empty view live in fields, so
 * they are reused when the view is recreated. An UpdateEvent of type 1 calls refreshData, and an
 * ApiException with code 1000 puts the error view into the container.
 */
package com.melridor.dreamer.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.UpdateEvent
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.utils.net.ApiException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通用下拉刷新列表Fragment
 */
abstract class BaseListFragment<T> : BaseFragment() {

    //列表适配器
    private var adapter: BaseQuickAdapter<T, BaseViewHolder>? = null

    override fun initData() {
        // Registration happens in initData, which runs on each onViewCreated, but unregistering
        // happens only in onDestroy. A second view creation on the same instance skips registering it
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //初始化RecyclerView
        initRecyclerView()
        // This must follow initRecyclerView, because on the first creation the adapter is null
        // until then and setting the empty view would do nothing.
        initEmptyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到异常，显示异常页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(e: ApiException) {
        if (e.code == 1000) {
            // Registration outlives the view, so an event can arrive while no view exists; it is
            // then ignored.
            val root = view ?: return
            if (errorView == null) {
                errorView = LayoutInflater.from(requireActivity()).inflate(2131493119, null, false)
            }
            // A view can have only one parent, so the error view is first detached from any
            // earlier container, such as one from a previous view. Otherwise addView would throw.
            root.findViewById<FrameLayout>(R.id.flContainer).removeAllViews()
            (errorView!!.parent as? ViewGroup)?.removeView(errorView)
            root.findViewById<FrameLayout>(R.id.flContainer).addView(errorView)
        }
    }

    /**
     * 刷新数据
     */
    abstract fun refreshData()

    /**
     * 上拉加载
     */
    abstract fun loadMore()

    /**
     * 创建List适配器
     */
    abstract fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder>

    /**
     * 列表顶部距离
     */
    protected open fun getListTopMargin(): Float {
        return 0f
    }

    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        adapter = adapter ?: createAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvBaseList).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvBaseList).layoutManager = LinearLayoutManager(requireActivity())
        // The footer added below is a plain view whose height is 100 dp converted to pixels.
        adapter!!.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvBaseList))
        //在底部留出空隙
        adapter?.apply {
            addFooterView(View(activity).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, KeyboardUtils.dp2px(100f, requireActivity()))
            })
        }
        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srfl).setOnRefreshListener {
            refreshData()
            // The indicator is closed after the fixed delay passed here, whether or not
            // refreshData has finished.
            requireView().findViewById<SmartRefreshLayout>(R.id.srfl).finishRefresh(3000)
        }
        //初始化顶部距离
        if (getListTopMargin() != 0f) {
            val params = requireView().findViewById<RecyclerView>(R.id.rvBaseList).layoutParams as LinearLayout.LayoutParams
            params.topMargin = KeyboardUtils.dp2px(getListTopMargin(), requireActivity())
            requireView().findViewById<RecyclerView>(R.id.rvBaseList).layoutParams = params
        }
    }

    //异常界面
    private var errorView: View? = null

    //空数据界面
    private var emptyView: View? = null

    private fun initEmptyView() {
        // Inflated once with no parent and reused after that, unless setEmptyView has already
        // supplied a view.
        emptyView = emptyView ?: LayoutInflater.from(requireActivity()).inflate(2131493113, null, false)
        //初始化空
        emptyView!!.findViewById<TextView>(R.id.tvEmpty).text = "空空如也~"
        adapter?.setEmptyView(emptyView)
    }

    /**
     * 数据更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(e: UpdateEvent) {
        //刷新UI
        if (e.type == 1) {
            // Other event types are ignored.
            refreshData()
        }
    }

    /**
     * 设置空View
     */
    fun setEmptyView(view: View) {
        // Stored so that initEmptyView reuses it after the view is recreated; if no adapter exists
        // yet, the call on the adapter is skipped.
        this.emptyView = view
        adapter?.setEmptyView(view)
    }

    override fun getLayoutId(): Int {
        // Any layout used here must contain the rvBaseList, srfl and flContainer ids that this
        // class looks up.
        return 2131493020
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
