/*
 * Builds a feedback screen as three swipeable FeedbackListFragment pages, one per category, with
 * TabLayout tabs bound to the ViewPager. The menu icon opens FeedbackActivity.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.FeedbackFragmentAdapter
import com.melridor.dreamer.fragment.FeedbackListFragment

class FeedbackListActivity : BaseActivity() {

    // layout resource id
    override fun getLayoutId(): Int = 2131492927

    override fun applyStatusBar() {
    }

    override fun initIntentData() {}

    override fun initView() {
        // Each fragment gets its category through the "type" argument: 0, 1 or 2. fragments and
        // names are passed to the adapter in the same order, so a fragment's index must match its
        // label's index.
        val funFragment = FeedbackListFragment().apply {
            arguments = Bundle().apply { putInt("type", 0) }
        }
        val bugFragment = FeedbackListFragment().apply {
            arguments = Bundle().apply { putInt("type", 1) }
        }
        val advFragment = FeedbackListFragment().apply {
            arguments = Bundle().apply { putInt("type", 2) }
        }
        val fragments = listOf(funFragment, bugFragment, advFragment)
        val names = listOf("功能需求", "Bug修复", "使用建议")
        val adapter = FeedbackFragmentAdapter(fragments, names, supportFragmentManager)
        val vpFeedback = findViewById<ViewPager>(R.id.vpFeedback)
        // With three pages, a limit of 3 keeps every created page alive, so switching tabs does
        // not rebuild the lists.
        vpFeedback.offscreenPageLimit = 3
        vpFeedback.adapter = adapter
        // Runs after the adapter is set, so the tabs are created from the adapter's pages at once.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(vpFeedback)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "我的反馈"
        val ivMenu = findViewById<ImageView>(R.id.ivMenu)
        // menu icon resource id
        ivMenu.setImageResource(2131624374)
    }

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivMenu).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
    }
}
