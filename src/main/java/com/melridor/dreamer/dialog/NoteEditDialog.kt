/*
 * Edits a note in a bottom sheet that starts filled with curNote, and appends a tag or an earlier
 * note to the field when one is tapped. onCreate fills the field, builds the tag row and the note
 * flow, and wires the buttons. It then posts a request for focus and the keyboard. Results go out
 * as a code and a string: 0 with the edited text, 1 when history is cleared, 3 when tag settings
 * are opened.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.NoteEditAdapter
import com.melridor.dreamer.bean.NoteEntity
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.custom.MarqueeTextView
import com.melridor.dreamer.custom.flowlayout.FlowLayout
import com.melridor.dreamer.custom.flowlayout.TagAdapter
import com.melridor.dreamer.custom.flowlayout.TagFlowLayout
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.EventManager

class NoteEditDialog(
    context: Activity,
    private val curNote: String,
    val tags: List<TagEntity>,
    val notes: List<NoteEntity>,
    val callback: (Int, String) -> Unit
) : app.dialog.SizedDialog(context, Gravity.BOTTOM, R.style.SlideBottomDialogAnimation, 1.0, 0) {
    val activity: Activity = context
    /**
     * Set only when notes is non-empty, so reading it when there are no notes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var noteAdapter: TagAdapter<NoteEntity>
    private lateinit var tagAdapter: NoteEditAdapter

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_note_edit)
        findViewById<EditText>(R.id.etNote).text = Editable.Factory.getInstance().newEditable(curNote)
        findViewById<EditText>(R.id.etNote).setSelection(curNote.length)
        setupTagList()
        setupNoteTags()
        bindListeners()
        // Focus and the keyboard are requested in a posted runnable, so they run after onCreate
        // has set up the content instead of during it.
        findViewById<EditText>(R.id.etNote).post(Runnable {
            findViewById<EditText>(R.id.etNote).requestFocus()
            KeyboardUtils.showKeyboard(activity, findViewById<EditText>(R.id.etNote))
        })
    }

    private fun bindListeners() {
        // The sheet is dismissed before code 3 goes out, and the current note text is not passed
        // along.
        findViewById<ImageView>(R.id.ivTagSetting).setOnClickListener {
            dismiss()
            callback(3, "编辑标签")
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The text is read and sent before dismiss. After that, listeners are told the note
            // changed and the keyboard is hidden.
            callback(0, findViewById<EditText>(R.id.etNote).text.toString())
            dismiss()
            EventManager.notifyNoteChanged()
            DateUtils.hideKeyboard(activity)
        }
        findViewById<TextView>(R.id.tvClear).setOnClickListener {
            findViewById<ImageView>(R.id.ivClear).performClick()
        }
        findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            // Only the callback clears the stored history. Here the note flow is just hidden and
            // the empty hint shown, and notes and the edit field stay as they are.
            callback(1, "清空备注")
            findViewById<Group>(R.id.groupNote).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoNote).visibility = View.VISIBLE
            ToastUtils.showToast(activity, "已清空历史记录")
        }
    }

    private fun setupNoteTags() {
        // With no notes, no adapter or tag click listener is set on the flow layout.
        if (notes.isEmpty()) {
            findViewById<Group>(R.id.groupNote).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoNote).visibility = View.VISIBLE
        } else {
            noteAdapter = object : TagAdapter<NoteEntity>(notes) {
                override fun getView(parent: FlowLayout?, position: Int, t: NoteEntity?): View {
                    // Inflated with the flow layout as parent for its layout params but not
                    // attached to it, and the view is returned to the adapter.
                    val tv = layoutInflater.inflate(
                        R.layout.tag_info_copy_view,
                        findViewById<TagFlowLayout>(R.id.tflTag),
                        false
                    ) as TextView
                    tv.text = t?.note
                    return tv
                }
            }
            findViewById<TagFlowLayout>(R.id.tflTag).adapter = noteAdapter
            findViewById<TagFlowLayout>(R.id.tflTag).setOnTagClickListener(object :
                TagFlowLayout.OnTagClickListener {
                override fun onTagClick(
                    view: View?,
                    position: Int,
                    parent: FlowLayout?
                ): Boolean {
                    // Appends the note with a space on each side and moves the cursor to the end,
                    // so text "abc" and note "rest" give "abc rest ". Returning true marks the
                    // click as handled.
                    val s =
                        findViewById<EditText>(R.id.etNote).text.toString() + " " + notes[position].note + " "
                    findViewById<EditText>(R.id.etNote).text =
                        Editable.Factory.getInstance().newEditable(s)
                    findViewById<EditText>(R.id.etNote).setSelection(s.length)
                    return true
                }

            })
        }
    }

    private fun setupTagList() {
        findViewById<RecyclerView>(R.id.rvTag).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        tagAdapter = NoteEditAdapter(R.layout.item_note_tag, tags, R.drawable.dialog_blue)
        findViewById<RecyclerView>(R.id.rvTag).adapter = tagAdapter
        // Appends the tapped tag wrapped in '#' with no space and moves the cursor to the end, so
        // "abc" and tag "sleep" give "abc#sleep#".
        tagAdapter.setOnItemClickListener { adapter, view, position ->
            var s = findViewById<EditText>(R.id.etNote).text.toString() + "#" + tags[position].tag + "#"

            findViewById<EditText>(R.id.etNote).text = Editable.Factory.getInstance().newEditable(s)
            findViewById<EditText>(R.id.etNote).setSelection(s.length)
        }
        // The empty-tag hint is hidden only when there are tags. Otherwise it keeps the layout's
        // visibility.
        if (tags.isNotEmpty()) {
            findViewById<MarqueeTextView>(R.id.tvNoTag).visibility = View.GONE
        }
    }
}
