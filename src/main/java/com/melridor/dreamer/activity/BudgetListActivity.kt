/*
 * Shows a budget list screen with a title and an add icon; tapping that icon opens BudgetActivity
 * to create a new budget. initView adds a BudgetListFragment to the container and sets up the
 * title and icon. initListener attaches the click handler to the icon. Views are looked up through
 * a cache keyed by resource id.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melridor.dreamer.R
import com.melridor.dreamer.fragment.BudgetListFragment
import java.util.LinkedHashMap

class BudgetListActivity : BaseActivity(){
    override fun getLayoutId(): Int {
        return R.layout.activity_statistics_budget
    }

    /**
     * Holds each view found by findCachedView, keyed by its id, so later lookups skip
     * findViewById.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * When findViewById gives null, the return inside getOrPut exits with null and nothing is
     * stored, so a missing id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    override fun initView() {
        // The fragment is added on every call, so calling initView twice stacks a second list in
        // the container.
        supportFragmentManager.beginTransaction().add(R.id.container, BudgetListFragment()).commit()
        (findCachedView(R.id.tvTitle) as TextView).text = "预算"

        (findCachedView(R.id.ivMenu) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.ivMenu) as ImageView).setImageResource(R.drawable.bottom_add)
    }

    override fun initData() {

    }

    override fun initListener() {
        (findCachedView(R.id.ivMenu) as ImageView).setOnClickListener { openNewBudget(it) }
    }

    override fun initIntentData() {

    }

    /**
     * Passes is_new as true and an empty ArrayList of Long under list; the view argument is not
     * read.
     */
    private fun openNewBudget(view: View?) {
        startActivity(Intent(this, BudgetActivity::class.java).apply {
            putExtra("is_new", true)
            putExtra("list", arrayListOf<Long>())
        })
    }
}
