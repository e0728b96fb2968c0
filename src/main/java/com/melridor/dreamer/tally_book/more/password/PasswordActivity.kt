/*
 * Shows the signed-in user's saved password entries in a RecyclerView, fetched from the server
 * through RetrofitClient: all of them, or only those matching the trimmed search text. The adapter
 * is lateinit and is created in initView. initListener attaches the long-press handler to that
 * adapter, so initView must run before initListener. initData registers the screen with EventBus
 * and releaseResources unregisters it; in between, every SavePasswordEvent reloads the list. A
 * delete is confirmed in a dialog, sent to the server, and followed by a reload rather than a
 * local row removal.
 */
package com.melridor.dreamer.tally_book.more.password

import android.app.AlertDialog
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.adapter.PasswordListAdapter
import com.melridor.dreamer.bean.Password
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.SavePasswordEvent
import com.melridor.dreamer.dialog.PasswordDialog
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.getSpValue
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_password_note.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 密码备忘：保存的密码列表，可搜索、长按删除；开启密码备忘保护（SecurityActivity）时先验证密码
 */
class PasswordActivity : BaseActivity() {

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PasswordListAdapter

    override fun getLayoutId(): Int = R.layout.activity_password_note

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "密码备忘"
        // Starts empty; each successful reply in loadPasswords replaces the whole list.
        adapter = PasswordListAdapter(this, R.layout.item_password_note, mutableListOf())
        rvPassword.layoutManager = LinearLayoutManager(this)
        rvPassword.adapter = adapter
    }

    override fun initListener() {
        tvAdd.setOnClickListener {
            startActivity(Intent(this, PasswordAddActivity::class.java))
        }
        // No local filtering happens; each tap refetches from the server with the current search
        // text.
        tvSearch.setOnClickListener { loadPasswords() }
        // The row's Password is taken at press time, so the dialog deletes that entry even if the
        // list reloads before the user confirms.
        adapter.setOnItemLongClickListener { adapter, _, position ->
            val password = adapter.data[position] as Password
            AlertDialog.Builder(this)
                .setMessage("确定删除该密码？")
                .setPositiveButton("确定") { _, _ -> deletePassword(password) }
                .setNegativeButton("取消", null)
                .show()
            // Returning true tells the adapter the long press was handled.
            true
        }
    }

    override fun initData() {
        // Without this registration subscribe never receives SavePasswordEvent; it pairs with the
        // unregister in releaseResources.
        EventBus.getDefault().register(this)
        if (getSpValue("password_note_protect", false)) {
            // The list loads only after the password set in SecurityActivity is entered; backing
            // out of the dialog ("-1") closes the screen.
            PasswordDialog(this, "密码备忘保护") { dialog, s ->
                if (s == "-1") {
                    finish()
                } else if (s == getSpValue("password_note_protect_password", "-2")) {
                    // The dialog is dismissed only on a match.
                    dialog.dismiss()
                    loadPasswords()
                } else {
                    // The dialog stays open, so the user can try again or back out with "-1".
                    showToast("密码错误")
                }
            }.show()
        } else {
            loadPasswords()
        }
    }

    override fun releaseResources() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * All saved passwords, or those whose name matches the search text.
     */
    private fun loadPasswords() {
        // Trimmed, so a search of only spaces takes the empty branch and fetches every entry.
        val key = etSearch.text.toString().trim()
        val apiService = RetrofitClient.apiService
        val call = if (key.isEmpty()) {
            apiService.getAllPasswords(BaseApplication.userId)
        } else {
            apiService.searchPasswords(key, BaseApplication.userId)
        }
        RetrofitClient.request(call, Consumer<Result<List<Password>>> {
            // Replaces rather than appends, so repeated searches never stack rows.
            adapter.setNewData(it.data.toMutableList())
        }, { _, message ->
            showToast(message)
        })
    }

    private fun deletePassword(password: Password) {
        // A Password with a null id sends 0 as the id.
        RetrofitClient.request(RetrofitClient.apiService.deletePassword(password.id ?: 0), Consumer<Result<Any>> {
            showToast("删除成功")
            // Refetches with the current search text, so the list shows what the server still
            // holds.
            loadPasswords()
        }, { _, message ->
            showToast(message)
        })
    }

    /**
     * PasswordAddActivity saved a password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(event: SavePasswordEvent) {
        // Runs on the main thread and keeps the current search text, so a newly saved entry that
        // doesn't match it stays hidden.
        loadPasswords()
    }
}
