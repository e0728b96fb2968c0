/*
 * Lists the user's membership history by fetching it from apiService.history() into a
 * VipHistoryAdapter. The adapter is created in initIntentData, attached in initView and filled in
 * initData.
 */
package com.melridor.dreamer.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.VipHistoryAdapter
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.UserVipInfo
import com.melridor.dreamer.util.RetrofitClient

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_vip_history.*

class VipHistoryActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_history
    }

    override fun initData() {
        RetrofitClient.request(RetrofitClient.apiService.history(), Consumer<Result<List<UserVipInfo>>> {
            // Only code 200 replaces the list; other codes and the error callback change nothing,
            // so the list stays empty.
            if (it.code == 200) {
                adapter.setNewData(it.data)
            }
        }, { _, msg -> })
    }

    override fun initView() {
        tvTitle.text = "开通记录"
        rvVipHistory.adapter = adapter
        rvVipHistory.layoutManager = LinearLayoutManager(this)
    }

    override fun initIntentData() {
        adapter = VipHistoryAdapter(R.layout.item_vip, mutableListOf())
    }

    // lateinit, so initIntentData must run before initView or initData touches it, or access
    // throws UninitializedPropertyAccessException.
    lateinit var adapter: VipHistoryAdapter

    override fun initListener() {

    }
}
