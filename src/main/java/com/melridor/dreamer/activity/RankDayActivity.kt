/*
 * Wires the back button and, on load, calls MainModel.getDayRank with 7, reacting only to failures
 * by toasting the returned message.
 */
package com.melridor.dreamer.activity

import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.util.ToastUtils

class RankDayActivity : BaseActivity() {

    private val mainModel: MainModel by lazy { ViewModelProvider(this).get(MainModel::class.java) }

    override fun initIntentData() {
        setBackButtonListeners()
    }

    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank_day
    }

    private fun getDayRank() {
        mainModel.getDayRank(7) { isOK, data ->
            if (!isOK) {
                // On failure, data carries the error text, so it is cast to String.
                ToastUtils.showToast(this, data as String)
            }
        }
    }

    override fun initData() {
        getDayRank()
    }

    override fun initListener() {

    }
}
