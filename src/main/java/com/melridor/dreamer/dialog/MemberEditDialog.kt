/*
 * Centred dialog that builds its form in onCreate. When a member is given, it swaps the title and
 * prefills the name and checkbox. Confirm checks the trimmed name before calling back.
 */
package com.melridor.dreamer.dialog

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.dialog.SizedDialog
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Member
import com.melridor.dreamer.util.ToastUtils

/**
 * Adds a family member (member null) or edits one: the name and whether it is the default member.
 * Confirm hands the name and the default flag (1 default, 0 not) to the callback and dismisses.
 */
class MemberEditDialog(
    private val context: Activity,
    private val member: Member?,
    private val callback: (member: String, role: Int) -> Unit
) : SizedDialog(context, Gravity.CENTER, R.style.SlideBottomDialogAnimation, .8, 0) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_member_edit)

        val etMember = findViewById<EditText>(R.id.etMember)
        val cbDefault = findViewById<CheckBox>(R.id.cbDefault)
        if (member != null) {
            findViewById<TextView>(R.id.tvTitle).text = "编辑成员"
            // A null name shows as an empty field.
            etMember.text = Editable.Factory.getInstance().newEditable(member.member ?: "")
            // Puts the cursor after the prefilled name.
            etMember.setSelection(etMember.text.length)
            // Only isDefault 1 checks the box; any other value leaves it clear.
            cbDefault.isChecked = member.isDefault == 1
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Trimmed, so a name made only of spaces counts as empty and is refused with a toast
            // while the dialog stays open.
            val name = etMember.text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils.showToast(context, "请输入成员名称")
                return@setOnClickListener
            }
            // The callback receives the trimmed name but no member id, so the caller has to track
            // which member was edited.
            callback(name, if (cbDefault.isChecked) 1 else 0)
            dismiss()
        }
        setCancelable(true)
    }
}
