/*
 * Manages the bank card tag list. The user adds tags from a text field, reorders them by dragging
 * a handle and deletes them by swiping. The view model's bankTagsLiveData supplies the list, and
 * each local change is also sent back through addTagEntity, updateBankTags or deleteTagEntity. The
 * adapter is lateinit and created in initView, so initView must run before initData observes the
 * live data and before initListener attaches its handlers. Deletion uses the tag captured when a
 * swipe begins, not a lookup at the moment it ends.
 */
package com.melridor.dreamer.activity.account

import android.graphics.Canvas
import android.graphics.Rect
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.listener.OnItemSwipeListener
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.BankTagAdapter
import com.melridor.dreamer.bean.BankTagEntity
import com.melridor.dreamer.model.AccountModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils
import kotlinx.android.synthetic.main.activity_bank_tag.*

/**
 * 描述: 银行卡的标签设置
 */
class BankTagActivity : BaseActivity() {
    private val model by lazy {
        ViewModelProvider(this).get(AccountModel::class.java)
    }

    lateinit var adapter: BankTagAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_bank_tag
    }

    override fun initData() {
        // This observer is tied to this activity's lifecycle. Each emission replaces the whole
        // list.
        model.bankTagsLiveData.observe(this) {
            adapter.setNewData(it)
        }
        // Starts the load whose result arrives through the observer registered just above.
        model.getTagEntity()
    }

    override fun initListener() {
        ivAdd.setOnClickListener {
            val s = etAdd.text.toString()
            // Empty input shows a prompt and adds nothing. Text made only of spaces passes this
            // check.
            if (s.isEmpty()) {
                ToastUtils.showToast(this, "请输入标签")
                return@setOnClickListener
            }

            etAdd.setText("")
            val newTag = BankTagEntity(s)
            // The new tag goes to the top of the list. It is saved on its own, then the full list
            // is saved in its new order, so the stored order matches the screen with the new tag
            // first.
            adapter.addData(0, newTag)
            model.addTagEntity(newTag)
            model.updateBankTags(adapter.data)
        }
        adapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {

            }

            // Only the end of a drag saves the order. One drag therefore produces one
            // updateBankTags call with the final arrangement instead of one call per step.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                model.updateBankTags(adapter.data)
            }
        })
        adapter.setOnItemSwipeListener(object : OnItemSwipeListener {
            // Holds the tag from onItemSwipeStart until onItemSwiped. It is cleared after use, so
            // an onItemSwiped call without a new start deletes nothing.
            private var swipedTag: BankTagEntity? = null

            override fun onItemSwiped(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // The tag recorded when the swipe started is the one deleted from the store.
                val tag = swipedTag ?: return
                swipedTag = null
                model.deleteTagEntity(tag)
            }

            override fun onItemSwipeMoving(
                canvas: Canvas?,
                viewHolder: RecyclerView.ViewHolder?,
                dX: Float,
                dY: Float,
                isCurrentlyActive: Boolean
            ) {
            }

            override fun clearView(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemSwipeStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                // getOrNull gives null for an out-of-range position, and then the later swipe
                // deletes nothing.
                swipedTag = adapter.data.getOrNull(pos)
            }
        })
    }

    override fun initView() {
        tvTitle.text = "添加标签"
        val data = mutableListOf<BankTagEntity>()
        adapter = BankTagAdapter(R.layout.item_bank_tag, data)
        rvBankTag.layoutManager = LinearLayoutManager(this)
        rvBankTag.adapter = adapter
        rvBankTag.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                position: Int,
                parent: RecyclerView
            ) {
                super.getItemOffsets(outRect, position, parent)
                // Leaves a 2dp gap below every row, including the last one.
                outRect.bottom = KeyboardUtils.dp2px((2.0).toFloat(), this@BankTagActivity)
            }
        })
        // A single ItemTouchHelper, built on the adapter's callback, handles both dragging and
        // swiping for this list.
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(rvBankTag)
        // Dragging is bound to the ivDrag handle in each row.
        adapter.enableDragItem(itemTouchHelper, R.id.ivDrag, true)
        adapter.enableSwipeItem()
    }

    override fun initIntentData() {

    }
}
