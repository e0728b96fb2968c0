/*
 * Shows the signed-in user's profile and edits sex, birthday, city and introduction here, while
 * nickname and email open NicknameActivity. The user kept in BaseApplication is the shared state:
 * onResume binds it at once, initData replaces it with the server's copy, and each successful
 * update changes that same object through a lambda before binding it again. Every edit goes
 * through update, which sends one Retrofit call and toasts either the server's message or the
 * error.
 */
package com.melridor.dreamer.activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.showToast
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.formatTwoDigits
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_person_info.*
import java.util.Calendar

/**
 * 个人信息：昵称和邮箱在 NicknameActivity 修改，性别、生日、城市、简介在这里修改
 */
class PersonInfoActivity : BaseActivity() {

    private val mainModel by lazy { ViewModelProvider(this)[MainModel::class.java] }

    override fun getLayoutId(): Int = R.layout.activity_person_info

    override fun initIntentData() {}

    override fun initView() {
        tvTitle.text = "个人信息"
    }

    override fun initListener() {
        // Nickname and email share NicknameActivity; the "type" extra, 0 or 1, picks which field
        // it edits.
        llNickname.setOnClickListener {
            startActivity(Intent(this, NicknameActivity::class.java).putExtra("type", 0))
        }
        llEmail.setOnClickListener {
            startActivity(Intent(this, NicknameActivity::class.java).putExtra("type", 1))
        }
        llSex.setOnClickListener { chooseSex() }
        llBirthday.setOnClickListener { chooseBirthday() }
        // City and introduction use the same text dialog, prefilled with what is shown now; the
        // lambda runs only for non-empty input.
        llCity.setOnClickListener {
            inputText("居住城市", tvCity.text.toString()) { city ->
                update(RetrofitClient.apiService.updateCity(BaseApplication.userId, city)) { it.city = city }
            }
        }
        llIntroduce.setOnClickListener {
            inputText("个人简介", tvIntroduce.text.toString()) { introduce ->
                update(RetrofitClient.apiService.updateIntroduce(BaseApplication.userId, introduce)) { it.introduce = introduce }
            }
        }
    }

    /**
     * data is cast to User only when success is true; on failure nothing is bound and the stored
     * user stays as it was.
     */
    override fun initData() {
        // The stored user is shown on resume; the server's copy replaces it once it arrives.
        mainModel.getUserInfo(BaseApplication.userId) { success, data ->
            if (success) {
                val user = data as User
                BaseApplication.user = user
                bindUser(user)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // NicknameActivity changes the stored user in place, so coming back shows its edit.
        BaseApplication.user?.let { bindUser(it) }
    }

    /**
     * Copies every shown field from user; the avatar is loaded only when its URL is non-empty, so
     * an empty URL leaves ivAvatar as it was.
     */
    private fun bindUser(user: User) {
        tvNickname.text = user.nickname
        tvSex.text = user.sex
        tvBirthday.text = user.birthday
        tvCity.text = user.city
        tvEmail.text = user.email
        tvIntroduce.text = user.introduce
        if (!user.avatarUrl.isNullOrEmpty()) {
            GlideUtil.loadImage(this, user.avatarUrl, ivAvatar)
        }
    }

    /**
     * Sends one profile update; on success the change is applied to the stored user and shown.
     */
    private fun update(call: Observable<Result<Any>>, change: (User) -> Unit) {
        // With no stored user the change is skipped and only the toast appears; on failure the
        // stored user is left untouched.
        RetrofitClient.request(call, Consumer<Result<Any>> { result ->
            BaseApplication.user?.let { user ->
                change(user)
                BaseApplication.user = user
                bindUser(user)
            }
            showToast(result.message)
        }, { _, message ->
            showToast(message)
        })
    }

    /**
     * The tapped label itself is sent and stored, so index 1 sends "女".
     */
    private fun chooseSex() {
        val items = arrayOf("男", "女")
        AlertDialog.Builder(this)
            .setTitle("性别")
            .setItems(items) { _, which ->
                val sex = items[which]
                update(RetrofitClient.apiService.updateSex(BaseApplication.userId, sex)) { it.sex = sex }
            }.show()
    }

    /**
     * The picker opens on today's date; unlike the other updates, updateBirthday is called without
     * the user id.
     */
    private fun chooseBirthday() {
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            // DatePicker months start at 0.
            val birthday = "$year-${formatTwoDigits(month + 1)}-${formatTwoDigits(day)}"
            update(RetrofitClient.apiService.updateBirthday(birthday)) { it.birthday = birthday }
        }, calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH]).show()
    }

    /**
     * Confirming blank or whitespace-only text only shows a toast, so callback never receives an
     * empty string; cancel does nothing.
     */
    private fun inputText(title: String, text: String, callback: (String) -> Unit) {
        val editText = EditText(this)
        editText.setText(text)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(editText)
            .setPositiveButton("确定") { _, _ ->
                val content = editText.text.toString().trim()
                if (content.isEmpty()) {
                    showToast("填写内容不能为空")
                } else {
                    callback(content)
                }
            }.setNegativeButton("取消", null)
            .show()
    }
}
