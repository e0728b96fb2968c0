/*
 * Shows three summary cards: the latest reading note, the current budget and a plan. Each card
 * shows an "add" placeholder when its data is null. The view model is shared with the host
 * activity. onResume asks it to reload all three, and the LiveData observers set up in initData
 * draw the results. Click listeners open MainFlutterActivity with a route extra, or the native
 * budget and wish activities. Views are fetched through findCachedViewById, whose cache is emptied
 * in onDestroyView, so a rebuilt view is looked up afresh.
 */
package com.melridor.dreamer.fragment

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BudgetActivity
import com.melridor.dreamer.activity.BudgetListActivity
import com.melridor.dreamer.activity.WishAddActivity
import com.melridor.dreamer.activity.wish.WishListActivity
import com.melridor.dreamer.custom.MoneyTextView
import com.melridor.dreamer.flutter.MainFlutterActivity
import com.melridor.dreamer.model.FoundNewModel
import com.melridor.dreamer.utils.formatMoney
import kotlin.math.abs

class FoundNewFragment : BaseFragment() {

    /**
     * Scoped to the activity, so every fragment of that activity gets this same instance and its
     * LiveData.
     */
    private val model by lazy { ViewModelProvider(requireActivity())[FoundNewModel::class.java] }

    private fun observeData() {
        model.readingNoteData.observe(this) {
            // Null means there is no note: only the placeholder is shown, and the text views keep
            // whatever they held before.
            if (it == null) {
                (findCachedViewById(R.id.llEmptyReadingNote) as LinearLayout).visibility = View.VISIBLE
                return@observe
            }
            (findCachedViewById(R.id.llEmptyReadingNote) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.tvBookName) as TextView).text = it.bookName
            (findCachedViewById(R.id.tvChapter) as TextView).text = it.chapter
            (findCachedViewById(R.id.tvNote) as TextView).text = it.note
            // Uses time if it is non-empty and falls back to createdTime otherwise. Only the text
            // before the first space is kept, so "morning 08:30" shows as "morning".
            if (it.time.isNotEmpty()) {
                (findCachedViewById(R.id.tvTime) as TextView).text = it.time.substring(0).split(" ")[0]
            } else {
                (findCachedViewById(R.id.tvTime) as TextView).text = it.createdTime.substring(0).split(" ")[0]
            }
        }
        model.budgetData.observe(this) {
            if (it == null) {
                (findCachedViewById(R.id.llMonthBudgetAdd) as LinearLayout).visibility = View.VISIBLE
                return@observe
            }
            (findCachedViewById(R.id.llMonthBudgetAdd) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.tvMonthExpense) as TextView).text = formatMoney(it.expense)
            (findCachedViewById(R.id.tvMonthIncome) as TextView).text = formatMoney(it.money)
            (findCachedViewById(R.id.tvMonthBudgetTime) as TextView).text = it.year.toString() + "年" + it.month + "月"

            // When expense is above money, the overspend label is used; otherwise the remaining
            // label. Either way the amount shown is the absolute difference: expense 120 and money
            // 100 give overspend 20, expense 80 gives remaining 20, and equal values give
            // remaining 0.
            val hint = if (it.expense > it.money) {
                "超支"
            } else {
                "剩余"
            }
            (findCachedViewById(R.id.tvMonthBalance) as TextView).text =  hint + ":" + formatMoney(abs(it.expense - it.money))
        }

        model.wishData.observe(this) {
            if (it == null) {
                (findCachedViewById(R.id.llPlanAdd) as LinearLayout).visibility = View.VISIBLE
                return@observe
            }
            (findCachedViewById(R.id.llPlanAdd) as LinearLayout).visibility = View.GONE
            (findCachedViewById(R.id.tvTitle) as TextView).text = it.title
            (findCachedViewById(R.id.tvTargetMoney) as MoneyTextView).text = formatMoney(it.money)
            // Adds each item's money onto the saveMoney field of the emitted object, starting from
            // whatever value that field already holds. A null list leaves the field unchanged.
            it.list?.forEach { item ->
                it.saveMoney += item.money
            }
            (findCachedViewById(R.id.tvSaveMoney) as MoneyTextView).text = formatMoney(it.saveMoney)
            // With money 500 and saveMoney 200 the result is 300. It goes negative once more has
            // been saved than the target.
            val remain = it.money - it.saveMoney
            // A status of -1 hides both the balance hint and the amount; any other status shows
            // them with remain.
            if (it.status == -1) {
                (findCachedViewById(R.id.tvBalanceHint) as TextView).visibility = View.GONE
                (findCachedViewById(R.id.tvBalanceMoney) as TextView).visibility = View.GONE
            } else {
                (findCachedViewById(R.id.tvBalanceMoney) as TextView).text = formatMoney(remain)
                (findCachedViewById(R.id.tvBalanceMoney) as TextView).visibility = View.VISIBLE
                (findCachedViewById(R.id.tvBalanceHint) as TextView).visibility = View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_found_new
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes all three cards after returning from any of the
        // activities opened below.
        model.getReadingNote()
        model.getBudget()
        model.getPlan()
    }

    override fun initData() {
        observeData()
    }

    override fun initListeners() {
        (findCachedViewById(R.id.clReadingNote) as ConstraintLayout).setOnClickListener {
            val intent = Intent(requireActivity(), MainFlutterActivity::class.java)
            // The route extra chooses which Flutter page MainFlutterActivity opens.
            intent.putExtra("route", "reading_note_page")
            startActivity(intent)
        }
        (findCachedViewById(R.id.llEmptyReadingNote) as LinearLayout).setOnClickListener {
            val intent = Intent(requireActivity(), MainFlutterActivity::class.java)
            intent.putExtra("route", "reading_note_add_page")
            startActivity(intent)
        }
        (findCachedViewById(R.id.clMonthBudget) as ConstraintLayout).setOnClickListener {
            startActivity(Intent(requireActivity(), BudgetListActivity::class.java))
        }
        (findCachedViewById(R.id.llMonthBudgetAdd) as LinearLayout).setOnClickListener {
            val intent = Intent(requireActivity(), BudgetActivity::class.java)
            // Opens BudgetActivity in new-budget mode with an empty list extra.
            intent.putExtra("is_new", true)
            intent.putExtra("list", arrayListOf<Any>())
            startActivity(intent)
        }
        (findCachedViewById(R.id.clPlan) as ConstraintLayout).setOnClickListener {
            val intent = Intent(requireActivity(), WishListActivity::class.java)
            // Passes the screen title as an extra.
            intent.putExtra("title", "计划")
            startActivity(intent)
        }
        (findCachedViewById(R.id.llPlanAdd) as LinearLayout).setOnClickListener {
            startActivity(Intent(requireActivity(), WishAddActivity::class.java))
        }
    }

    override fun initViews() {

    }

    override fun loadData() {

    }

    fun clearViews() {
        views.clear()
    }

    // Looks a view up once and keeps it until the view is destroyed
    fun findCachedViewById(id: Int): View? {
        // A hit returns the stored view without searching the hierarchy again.
        views[id]?.let { return it }
        // Before the view exists, or after it is destroyed, view is null, so null is returned and
        // nothing is cached.
        val found = view?.findViewById<View>(id) ?: return null
        views[id] = found
        return found
    }

    override fun onDestroyView() {
        // Clearing here keeps the cache from handing out views of a destroyed hierarchy once the
        // view is recreated.
        super.onDestroyView()
        clearViews()
    }

    /**
     * Cache used by findCachedViewById, mapping view id to view.
     */
    val views = mutableMapOf<Int, View>()
}
