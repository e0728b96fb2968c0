/*
 * Collects a platform name, username and password, validates them and saves a Password through
 * PasswordModel; on success it posts SavePasswordEvent and closes. Tapping ivRight opens
 * PasswordLogoActivity, and the chosen Icon comes back as an EventBus event rather than an
 * activity result, filling the icon image and the name field. The activity registers with EventBus
 * in initData and unregisters in onDestroy, so subscribe can only fire between those two calls.
 */
package com.melridor.dreamer.tally_book.more.password

import android.content.Intent
import android.text.Editable
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.Icon
import com.melridor.dreamer.bean.Password
import com.melridor.dreamer.bean.SavePasswordEvent
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.loadImage
import kotlinx.android.synthetic.main.activity_password_add.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PasswordAddActivity : BaseActivity() {

    private val requestCode: Int = 1000

    /**
     * Mirrors the checked state of cbUpload.
     */
    private var uploadEnabled = false

    /**
     * The ViewModel is fetched from this activity's provider on the first getModel call, and the
     * same instance is reused afterwards.
     */
    private val modelLazy = lazy {
        ViewModelProvider(this).get(PasswordModel::class.java)
    }

    /**
     * Stays null until an Icon event arrives, and buildPassword then stores an empty icon string.
     */
    private var selectedIcon: Icon? = null

    override fun initView() {
        tvTitle.text = "添加密码"
    }

    override fun initIntentData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_password_add
    }

    override fun initListener() {
        ivBack.setOnClickListener { finish() }
        cbUpload.setOnCheckedChangeListener { _, isChecked ->
            uploadEnabled = isChecked
        }
        tvConfirm.setOnClickListener {
            val password = buildPassword()
            password?.let {
                savePassword(password)
            }
        }
        // This class defines no onActivityResult, so the selection is delivered through subscribe.
        ivRight.setOnClickListener {
            startActivityForResult(
                Intent(this, PasswordLogoActivity::class.java),
                requestCode
            )
        }
    }

    /**
     * Checks the name, then the username, then the password; the first blank field shows a toast
     * and returns null. Trimming makes a whitespace-only value count as blank, so a name of "  "
     * stops here before the username is checked.
     */
    private fun buildPassword(): Password? {
        val name = etName.text
        val username = etUsername.text
        val password = etPassword.text

        if (name == null || name.trim().isEmpty()) {
            Toast.makeText(this, "平台名称不能为空", Toast.LENGTH_SHORT).show()
            return null
        }

        if (username == null || username.trim().isEmpty()) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show()
            return null
        }

        if (password == null || password.trim().isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return null
        }
        val icon = selectedIcon?.icon ?: ""

        return Password(
            name.toString(),
            username.toString(),
            password.toString(),
            icon,
            BaseApplication.userId,
            null
        )
    }

    private fun savePassword(password: Password) {
        // The callback receives a Boolean; on false nothing happens, and the screen stays open
        // with no message.
        getModel().savePassword(password) {
            if (it) {
                EventBus.getDefault().post(SavePasswordEvent())
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because it updates views. It stores the icon for the next
     * buildPassword and overwrites any typed name with icon.name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subscribe(icon: Icon) {
        loadImage(this, icon.icon, ivIcon)
        selectedIcon = icon
        etName.setText(Editable.Factory.getInstance().newEditable(icon.name))
    }

    private fun getModel() = modelLazy.value

}
