/*
 * Shows a screen for managing members in a list. initData loads members through MemberModel into
 * the members list, which backs memberAdapter. Each successful add, edit or delete made through
 * the dialogs set up in initListener reloads that list with getData. initView connects the adapter
 * to the RecyclerView and adds an empty view, a hint footer and item spacing. Pressing back posts
 * a MemberEvent on the default EventBus before the activity closes.
 */
package com.melridor.dreamer.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MemberAdapter
import com.melridor.dreamer.bean.Member
import com.melridor.dreamer.bean.MemberEvent
import com.melridor.dreamer.dialog.MemberEditDialog
import com.melridor.dreamer.model.MemberModel
import com.melridor.dreamer.util.KeyboardUtils
import com.melridor.dreamer.util.ToastUtils

import kotlinx.android.synthetic.main.activity_member.*

import org.greenrobot.eventbus.EventBus

class MemberActivity : BaseActivity() {
    /**
     * Created lazily on first use, so the ViewModelProvider is built from the activity only when
     * getData or a dialog callback first needs it.
     */
    val memberModel: MemberModel by lazy {
        ViewModelProvider(this).get(MemberModel::class.java)
    }

    private val members = mutableListOf<Member>()

    /**
     * The adapter is given the same list object that getData clears and refills.
     */
    private val memberAdapter = MemberAdapter(this, R.layout.item_member, members)

    fun getMemberAdapter(): MemberAdapter {
        return memberAdapter
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect what getData and the
     * click handlers see.
     */
    fun getMembers(): MutableList<Member> {
        return members
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_member
    }

    override fun initIntentData() {

    }

    private fun getData() {
        // Replaces the list with the loaded members, or empties it when loading failed
        memberModel.getMembers { success: Boolean, obj: Any? ->
            members.clear()
            if (success && obj != null) {
                members.addAll(obj as List<Member>)
            }
            // Passes the same list instance back in; when loading failed the list was cleared
            // above, so the adapter receives an empty list.
            memberAdapter.setNewData(members)
        }
    }

    override fun initData() {
        getData()
    }

    override fun initListener() {
        ivMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A null member opens the dialog with no existing member; its callback hands back
                // the entered name and role, which are saved as a new member.
                MemberEditDialog(this@MemberActivity, null, { member: String, role: Int ->
                    memberModel.saveMember(member, role) { flag, any ->
                        if (flag) {
                            ToastUtils.showToast(this@MemberActivity, "添加成功")
                            getData()
                        } else {
                            ToastUtils.showToast(this@MemberActivity, any.toString())
                        }
                    }
                }).show()
            }
        })
        memberAdapter.setOnItemClickListener({ _, _, position ->
            MemberEditDialog(this@MemberActivity, members[position], { member: String, role: Int ->
                memberModel.updateMember(members[position].id, member, role) { flag, any ->
                    if (flag) {
                        ToastUtils.showToast(this@MemberActivity, "修改成功")
                        getData()
                    } else {
                        ToastUtils.showToast(this@MemberActivity, any.toString())
                    }
                }
            }).show()
        })
        memberAdapter.setOnItemLongClickListener({ _, _, position ->
            AlertDialog.Builder(this@MemberActivity)
                    .setMessage("确定删除该成员")
                    .setPositiveButton("确定", DialogInterface.OnClickListener { di, i ->
                        memberModel.deleteMember(members[position].id) { flag: Boolean, any: Any? ->
                            if (flag) {
                                ToastUtils.showToast(this@MemberActivity, "删除成功")
                                getData()
                            } else {
                                ToastUtils.showToast(this@MemberActivity, any.toString())
                            }
                        }
                        getData()
                    }).show()
            // Returning true reports the long press as handled.
            true
        })
    }

    override fun onBackPressed() {
        val memeberEvent = MemberEvent()
        // Posted on every back press, whether or not any member changed.
        EventBus.getDefault().post(memeberEvent)
        super.onBackPressed()
    }

    override fun initView() {
        ivMenu.setImageResource(R.mipmap.baseline_person_add_alt_1_black_18)
        tvTitle.setText("成员管理")
        rvMember.adapter = memberAdapter
        rvMember.layoutManager = LinearLayoutManager(this@MemberActivity)
        memberAdapter.bindToRecyclerView(rvMember)
        memberAdapter.setEmptyView(R.layout.item_empty)
        val view = LayoutInflater.from(this@MemberActivity).inflate(R.layout.view_member_foot, null, false)
        view.findViewById<TextView>(R.id.tvFooter).text = "长按删除，单击修改"
        memberAdapter.addFooterView(view)
        // emptyView here is the layout set from R.layout.item_empty above, so setEmptyView has to
        // run before this lookup.
        memberAdapter.emptyView.findViewById<TextView>(R.id.tvEmpty).text = "通过右上角+添加成员"
        rvMember.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Adds a 2dp gap below every item, converted to pixels for this screen.
                outRect.bottom = KeyboardUtils.dp2px(2f, this@MemberActivity)
            }
        })
    }
}
