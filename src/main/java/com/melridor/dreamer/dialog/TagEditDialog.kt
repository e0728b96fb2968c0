/*
 * Bottom sheet that reads the tags of type and flag through BillAddModel and shows them in a
 * TagFlowLayout. Adds and deletes are written back through the model. Each successful change
 * reloads the list and posts UpdateTagEvent, while a failure shows a toast and leaves the list as
 * it was.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.bean.UpdateTagEvent
import com.melridor.dreamer.custom.flowlayout.FlowLayout
import com.melridor.dreamer.custom.flowlayout.TagAdapter
import com.melridor.dreamer.custom.flowlayout.TagFlowLayout
import com.melridor.dreamer.model.BillAddModel
import com.melridor.dreamer.util.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * Edits the note tags of one bill type (flag): add a tag, tap a tag to delete it. Each change is
 * saved through the model and announced with UpdateTagEvent, so the bill screen reloads its tags.
 */
class TagEditDialog(
    private val context: Activity,
    private val flag: Int,
    private val type: Int,
    private val model: BillAddModel
) : SizedDialog(context, Gravity.BOTTOM, R.style.SlideBottomDialogAnimation, 1.0, 0) {

    /**
     * Mirrors the list shown by the current adapter; tap positions index into it, so it has to be
     * replaced together with the adapter.
     */
    private var tags: List<TagEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tag_edit)

        // The returned true has no effect, because TagFlowLayout ignores the result.
        findViewById<TagFlowLayout>(R.id.tflTag).setOnTagClickListener { _, position, _ ->
            confirmDelete(tags[position])
            true
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener { addTag() }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        setCancelable(true)
        loadTags()
    }

    private fun loadTags() {
        // Each load installs a new adapter, so the whole tag row is rebuilt even when only one tag
        // changed.
        model.getTags(type, flag) { list ->
            tags = list
            // An empty list shows the no-tag hint in place of the tags.
            findViewById<TextView>(R.id.tvNoTag).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            findViewById<TagFlowLayout>(R.id.tflTag).adapter = object : TagAdapter<TagEntity>(list) {
                override fun getView(parent: FlowLayout?, position: Int, t: TagEntity?): View {
                    // Inflated without attaching, because TagFlowLayout adds the view itself.
                    val tv = layoutInflater.inflate(R.layout.tag_info_copy_view, parent, false) as TextView
                    tv.text = t?.tag
                    return tv
                }
            }
        }
    }

    private fun addTag() {
        val etTag = findViewById<EditText>(R.id.etTag)
        // '#' marks tags inside a note, so it cannot be part of a tag.
        val name = etTag.text.toString().replace("#", "").trim()
        if (name.isEmpty()) {
            ToastUtils.showToast(context, "请输入标签")
            return
        }
        // Duplicates are checked only against the loaded list and compared exactly, so "a" and "A"
        // both pass.
        if (tags.any { it.tag == name }) {
            ToastUtils.showToast(context, "标签已存在")
            return
        }
        model.saveTag(TagEntity(name, flag)) { success ->
            if (success) {
                // The field is cleared only after a successful save, so a failed entry can be
                // retried.
                etTag.setText("")
                changed()
            } else {
                ToastUtils.showToast(context, "添加失败")
            }
        }
    }

    private fun confirmDelete(tag: TagEntity) {
        // Deleting needs confirmation; cancelling does nothing.
        AlertDialog.Builder(context)
            .setMessage("确定删除标签\"${tag.tag}\"")
            .setPositiveButton("确定") { _, _ ->
                model.deleteTag(tag) { success ->
                    if (success) changed() else ToastUtils.showToast(context, "删除失败")
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun changed() {
        loadTags()
        // Other screens listening for UpdateTagEvent reload their tags.
        EventBus.getDefault().post(UpdateTagEvent())
    }
}
