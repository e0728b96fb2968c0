/*
 * Hosts a wish list. The title comes from the launching intent's "title" extra. initData adds a
 * WishListFragment into rlContainer and passes it the intent's "status" extra.
 */
package com.melridor.dreamer.activity.wish

import android.os.Bundle
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.fragment.WishListFragment
import kotlinx.android.synthetic.main.activity_wish_list.*

class WishListActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_wish_list
    }

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = intent.getStringExtra("title")
    }

    override fun initData() {
        supportFragmentManager.beginTransaction().add(
                R.id.rlContainer, WishListFragment().apply {
            arguments = Bundle().apply {
                // If the intent has no "status" extra, the fragment receives 0.
                putInt("status", intent.getIntExtra("status", 0))
            }
        }).commit()
    }

    override fun initListener() {
    }

    override fun releaseResources() {
    }

}
