/*
 * Lists the user's ledgers and links to LedgerAddActivity for creating a new one. initIntentData
 * subscribes to LedgerModel's ledger LiveData, and initData asks the model to load. Each list the
 * model emits replaces the adapter's data and switches the screen between the RecyclerView and the
 * llAdd empty-state view.
 */
package com.melridor.dreamer.activity.ledger

import android.content.Intent
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_ledger.*

class LedgerMainActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_ledger
    }

    override fun initData() {
        // Results are not returned here. They arrive through the LiveData observed in initIntentData.
        model.getLegerData()
    }

    override fun initView() {
        rvLedger.adapter = adapter
        rvLedger.layoutManager = LinearLayoutManager(this)
        // This check sees only what the adapter holds at setup time. The observer resets
        // visibility from each list the model emits.
        if (adapter.itemCount == 0) {
            rvLedger.visibility = View.GONE
        } else {
            rvLedger.visibility = View.VISIBLE
        }
    }

    override fun initIntentData() {
        // Observing with this activity as the owner delivers updates only while it is started, and
        // the observer is removed when the activity is destroyed.
        model.getLedgers().observe(this) {
            if (it.isEmpty()) {
                rvLedger.visibility = View.GONE
                llAdd.visibility = View.VISIBLE
            } else {
                rvLedger.visibility = View.VISIBLE
                llAdd.visibility = View.GONE
            }
            adapter.setNewData(it)
        }
    }

    override fun initListener() {
        tvAddLedger.setOnClickListener {
            startActivity(Intent(this, LedgerAddActivity::class.java))
        }
    }

    private val model by lazy {
        ViewModelProvider(this)[LedgerModel::class.java]
    }

    // One adapter instance is attached in initView and refilled by the observer.
    private var adapter = LedgerListAdapter(R.layout.item_ledger)
}
