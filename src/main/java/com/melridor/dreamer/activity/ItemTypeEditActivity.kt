package com.melridor.dreamer.activity

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.ItemTypeEditAdapter
import com.melridor.dreamer.adapter.ItemTypeHasAdapter
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.fragment.BillType
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.showToast
import kotlinx.android.synthetic.main.activity_item_type_manage.*

/**
 * 编辑收支类型：上面是已有的类型（双击移除，长按拖动排序），下面是可添加的图标。
 * Every change is stored at once; the caller reloads its types when this screen returns.
 */
class ItemTypeEditActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this)[BillAddModel::class.java] }

    /**
     * BillType ordinal from the caller: 0 expense, 1 income.
     */
    private var type = 0

    private lateinit var hasAdapter: ItemTypeHasAdapter
    private lateinit var editAdapter: ItemTypeEditAdapter

    /**
     * The icon picked in the lower grid; null until one is picked.
     */
    private var selected: ItemTypeEntity? = null

    override fun getLayoutId(): Int = R.layout.activity_item_type_manage

    override fun initIntentData() {
        // Without a "type" extra this is 0 (expense). It is also used as an index into
        // BillType.values(), so it must stay within its range.
        type = intent.getIntExtra("type", 0)
    }

    override fun initView() {
        tvTitle.text = if (type == BillType.INCOME.ordinal) "编辑收入类型" else "编辑支出类型"
        hasAdapter = ItemTypeHasAdapter(this, R.layout.item_item_type_has, mutableListOf())
        rvHas.layoutManager = GridLayoutManager(this, 5)
        rvHas.adapter = hasAdapter
        val itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(hasAdapter))
        itemTouchHelper.attachToRecyclerView(rvHas)
        // Rows are dragged by their ivBg view, through the helper attached just above.
        hasAdapter.enableDragItem(itemTouchHelper, R.id.ivBg, true)

        editAdapter = ItemTypeEditAdapter(this, R.layout.item_item_type_group, mutableListOf())
        // The owned list must be set before the first pick; it is replaced once the types load.
        editAdapter.setEntities(mutableListOf())
        rvItemType.layoutManager = LinearLayoutManager(this)
        rvItemType.adapter = editAdapter
    }

    override fun initListener() {
        // A double-tapped type has already left the list; it is marked deleted in the database.
        hasAdapter.setListener(object : ItemTypeEditAdapter.OnItemTypeSelectListener {
            override fun onItemSelected(entity: ItemTypeEntity) {
                model.deleteItemType(entity)
                // The lower grid gets a copy of the owned types left after the removal, so it does
                // not share hasAdapter's list.
                editAdapter.setEntities(hasAdapter.data.toMutableList())
            }
        })
        hasAdapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            // The order is saved when a drag ends.
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                saveOrder()
            }
        })
        editAdapter.setListener(object : ItemTypeEditAdapter.OnItemTypeSelectListener {
            override fun onItemSelected(entity: ItemTypeEntity) {
                selected = entity
            }
        })
        tvAddType.setOnClickListener { addItemType() }
    }

    override fun initData() {
        loadItemTypes()
        // The addable icons for this type fill the lower list; this load is separate from the
        // owned types.
        model.getItemTypeNew(type) { editAdapter.setNewData(it) }
    }

    /**
     * The types the bill screen shows for this BillType, without its "自定义" entry.
     */
    private fun loadItemTypes() {
        model.getBillType(BillType.values()[type], false) { list ->
            hasAdapter.setNewData(list.toMutableList())
            editAdapter.setEntities(list.toMutableList())
        }
    }

    /**
     * Stores the shown order: each type's sort becomes its position.
     */
    private fun saveOrder() {
        val list = hasAdapter.data.toMutableList()
        // The copy holds the same entity objects, so the shown rows get their new sort too. Every
        // row is renumbered, e.g. dragging the fourth row to the front gives sorts 0, 1, 2, 3 in
        // the new order.
        list.forEachIndexed { index, entity -> entity.sort = index }
        model.updateItemType(list) {}
    }

    private fun addItemType() {
        val entity = selected
        if (entity == null) {
            showToast("请选择图标")
            return
        }
        val name = etName.text.toString().trim()
        if (name.isEmpty()) {
            showToast("请输入类型名称")
            return
        }
        // New types go to the end of the owned list, in the recommended class (-1) like the
        // default types.
        val itemType = ItemTypeEntity(entity.flag, name, type, hasAdapter.data.size, -1)
        // With 8 owned types the new one gets sort 8, one past the last position.
        model.saveItemType(itemType) { success ->
            if (success) {
                // The pick is cleared both on the entity and here, so the next add needs a fresh
                // pick.
                entity.isSelected = false
                selected = null
                etName.setText("")
                DateUtils.hideKeyboard(this)
                editAdapter.notifyDataSetChanged()
                // Reloaded so the new row comes back with its stored id.
                loadItemTypes()
            } else {
                showToast("添加失败")
            }
        }
    }
}
