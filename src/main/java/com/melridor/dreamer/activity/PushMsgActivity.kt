/*
 * Lists notifications page by page, with pull-to-refresh and load-more, and opens each one in
 * PushDetailActivity. The page counter is the shared state. Refresh resets it to 0, load-more
 * increments it, and loadPushData reads it to choose between replacing and appending results. A
 * failed load-more steps it back. On start, the screen also calls MainModel.readMsg and requests
 * ad config 7, showing the ad views in flAd only when that request succeeds.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.PushMsgAdapter
import com.melridor.dreamer.bean.NotificationMsg
import com.melridor.dreamer.model.ConfigModel
import com.melridor.dreamer.model.PushModel
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.validateAdViews
import kotlinx.android.synthetic.main.activity_msg.*

class PushMsgActivity : BaseActivity() {
    private val pushModelLazy = lazy {
        ViewModelProvider(this).get(PushModel::class.java)
    }
    private val mainModelLazy = lazy {
        ViewModelProvider(this).get(MainModel::class.java)
    }
    private val configModelLazy = lazy {
        ViewModelProvider(this).get(ConfigModel::class.java)
    }
    private lateinit var adapter: PushMsgAdapter
    // Zero-based page index passed to getMsg. Only the refresh and load-more listeners change it,
    // and a failed page load decrements it.
    private var page = 0
    // Used both as the request size and as the list-size threshold that turns load-more off.
    private var pageSize = 15

    override fun getLayoutId(): Int {
        return R.layout.activity_msg
    }

    override fun initView() {

        tvTitle.text = "消息中心"
        // The adapter already exists because initIntentData creates it with an empty list before the
        // view is initialised.
        rvMsg.adapter = adapter
        rvMsg.layoutManager = LinearLayoutManager(this)
    }

    override fun initIntentData() {
        val data = mutableListOf<NotificationMsg>()
        adapter = PushMsgAdapter(R.layout.item_push_msg, data)
    }


    override fun initData() {
        loadPushData()
        // The callback ignores both values, so the call is made only for its effect inside
        // MainModel.
        getMainModel().readMsg { flag, data -> }
        loadAdConfig()
    }

    override fun initListener() {
        srfl.setOnRefreshListener {
            page = 0
            loadPushData()
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            loadPushData()
        }, rvMsg)
        // Opening the detail also sets status to 1 on the clicked item and redraws its row, so the
        // list shows it as read without a reload.
        adapter.setOnItemClickListener { adapter, view, position ->

            val data = adapter.data[position] as NotificationMsg
            val intent = Intent(this, PushDetailActivity::class.java)
            intent.putExtra("data", data)

            startActivity(intent)

            data.apply {
                status = 1
            }
            adapter.notifyItemChanged(position)
        }
    }

    override fun onBackPressed() {
        // When the screen was reached from a push, MainActivity is started before this one
        // finishes, so leaving does not skip the main screen.
        if (from == "push") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        super.onBackPressed()
    }

    private fun loadAdConfig() {
        getConfigModel().getAdConfig(7) { flag ->

            if (flag) {
                validateAdViews(this, flAd)
            }
        }
    }

    private fun loadPushData() {
        getPushModel().getMsg(page, pageSize) { flag, data ->
            if (flag) {
                // Page 0 covers the first load and pull-to-refresh: the result replaces the list
                // and load-more is enabled again.
                if (page == 0) {
                    srfl.finishRefresh(true)
                    adapter.setNewData(data as List<NotificationMsg>)
                    adapter.setEnableLoadMore(true)
                } else {
                    // If the refresh is still running while page is above 0, the result replaces
                    // the list as a refresh would. Otherwise it is appended after the existing
                    // items.
                    if (srfl.isRefreshing) {
                        srfl.finishRefresh(true)
                        adapter.setNewData(data as List<NotificationMsg>)
                        adapter.setEnableLoadMore(true)
                    } else {
                        adapter.loadMoreComplete()
                        adapter.addData(adapter.data.size, data as List<NotificationMsg>)
                    }
                }
                // This compares the whole list size, not the size of this page. For example, with
                // pageSize 15, a first page of 10 items turns load-more off. A third page of 3
                // items after 30 leaves it on, because 33 is not below 15.
                if (adapter.data.size < pageSize) {
                    adapter.loadMoreComplete()
                    adapter.setEnableLoadMore(false)
                }
                updateEmptyView()
            } else {
                // On failure, page 0 only stops the refresh spinner. A later page is decremented,
                // so the next load-more asks for the same page again. In both cases data is cast
                // to String and shown as the error toast.
                if (page == 0) {
                    srfl.finishRefresh(false)
                } else {
                    page--
                    adapter.loadMoreFail()
                }
                ToastUtils.showToast(this, data as String)
            }
        }
    }

    // Runs after each successful load, so an empty result shows the empty layout in place of the
    // refresh list.
    private fun updateEmptyView() {
        if (adapter.data.isEmpty()) {
            layoutEmptyView.visibility = View.VISIBLE
            srfl.visibility = View.GONE
        } else {
            layoutEmptyView.visibility = View.GONE
            srfl.visibility = View.VISIBLE
        }
    }

    private fun getConfigModel(): ConfigModel {
        return configModelLazy.value
    }

    private fun getMainModel(): MainModel {
        return mainModelLazy.value
    }

    private fun getPushModel(): PushModel {
        return pushModelLazy.value
    }


}
