/*
 * Lets a user sign in with a phone number and password, then stores the session and moves to the
 * main screen. initData prefills saved phone and password values, and a text watcher recolors the
 * login button once the password reaches six characters. The login click validates the input and
 * sends the phone with the encrypted password. On code 200 it clears protection settings if the
 * launch extra asks, saves session state into BaseApplication and preferences, uploads the device
 * token and device info, posts a LoginEvent and finishes. Failures show the server message and
 * refocus the phone field.
 */
package com.melridor.dreamer.auth

import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.bean.LoginBean
import com.melridor.dreamer.bean.LoginEvent
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.dialog.LoginOptionDialog
import com.melridor.dreamer.model.SettingModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.DateUtils
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.AESUtils
import com.melridor.dreamer.utils.formatPhoneInput
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.isMobileNumber
import com.melridor.dreamer.utils.putSpValue
import com.melridor.dreamer.utils.DeviceUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {
    private val model by lazy {
        ViewModelProvider(this).get(SettingModel::class.java)
    }
    /**
     * Read from the launching intent on first use and false when the extra is absent; when true, a
     * successful login turns off the protection preferences in clearSecurityPrefs.
     */
    private val closeProtect by lazy {
        intent.getBooleanExtra("close_protect", false)
    }
    /**
     * Gates storing the password under remember_password after a successful login; initData reads
     * that key back into the password field on later launches.
     */
    private var remeberPassword = false
    private var passwordVisible = false
    /**
     * Time of the last back press in milliseconds; 0 means no press yet, which onBackPressed uses
     * so a single first press never exits.
     */
    private var backTime = 0L
    override fun initView() {
        // 已提示过注册入口则隐藏提示
        if (this.getSpValue("login_to_register_hint", false) as Boolean) {
            tvRegisterHint.visibility = View.GONE
        }
        val hello = "欢迎使用${" "}快速记账"
        val span = SpannableStringBuilder(hello)
        // Colors the first four characters with the blue accent and the remainder with the title
        // color; both offsets assume the greeting keeps that four-character prefix.
        span.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.global_blue)),
            0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        span.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.content_color_h1_title)),
            4, hello.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvSubtitle.text = span
    }

    override fun initListener() {
        // 密码可见性切换
        ivPassword1Visible.setOnClickListener {
            // Each tap flips between plain and masked display, swapping the eye icon to match, and
            // both branches move the cursor to the end of the text.
            passwordVisible = !passwordVisible
            if (passwordVisible) {
                etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivPassword1Visible.setImageResource(R.mipmap.icon_global_eye_open)
                etPassword.setSelection(etPassword.text.length)
            } else {
                ivPassword1Visible.setImageResource(R.mipmap.icon_global_eye_close)
                etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                etPassword.setSelection(etPassword.text.length)
            }
        }
        // 密码输入监听
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Six matches the minimum length login() enforces, so the highlighted background
                // marks a password that passes that check; a null editable counts as length 0.
                if ((s?.length ?: 0) >= 6) {
                    tvLogin.setBackgroundResource(R.drawable.login_getcode_highlight)
                } else {
                    tvLogin.setBackgroundResource(R.drawable.button_click_text)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // 登录
        tvLogin.setOnClickListener {
            // The register hint is marked as seen before the attempt, whatever its outcome.
            this.putSpValue("login_to_register_hint", true)
            login()
        }
        // 更多
        tvMore.setOnClickListener {
            LoginOptionDialog(this).show()
            this.putSpValue("login_to_register_hint", true)
            tvRegisterHint.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Two presses within one second exit: a press at 5000 ms then 5600 ms gives 600 < 1000 and
        // finishes, while a second press at 6200 ms gives 1200 and only restarts the window with a
        // new toast.
        if (System.currentTimeMillis() - backTime < 1000 && backTime != 0L) {
            finish()
        } else {
            backTime = System.currentTimeMillis()
            ToastUtils.showToast(this, "双击返回按钮进行退出")
        }
    }

    override fun initData() {
        formatPhoneInput(etPhone)
        // Empty stored values leave the fields untouched; only non-empty phone and password
        // strings are written in.
        val phone = SpUtil.prefs.getValue(SpUtil.prefs.phoneKey())
        if (phone.isNotEmpty()) {
            etPhone.text = Editable.Factory.getInstance().newEditable(phone)
        }
        val password = SpUtil.prefs.getValue("remember_password")
        if (password.isNotEmpty()) {
            etPassword.text = Editable.Factory.getInstance().newEditable(password)
        }
    }

    override fun onStop() {
        super.onStop()
        // Each time the screen stops, the application-wide locked flag is cleared and debug mode
        // disabled.
        BaseApplication.locked = false
        BaseApplication.setDebugEnabled(false)
    }

    private fun login() {
        // Spaces are stripped before validation and sending; the password is checked only for
        // length, and any validation failure returns before the dialog or request starts.
        val originPhone = etPhone.text.toString().replace(" ", "")
        val password = etPassword.text.toString()
        if (!isMobileNumber(originPhone)) {
            ToastUtils.showToast(this, "手机号码格式有误")
            return
        } else if (password.length < 6) {
            ToastUtils.showToast(this, "密码需要大于6位数")
            return
        }
        showProgressDialog("正在登录...")
        DateUtils.hideKeyboard(this)
        // The password goes out encrypted by AESUtils; the first lambda receives any server
        // response, while the second receives failures reported by RetrofitClient as a code and
        // message.
        RetrofitClient.request(
            RetrofitClient.apiService.login(
                originPhone,
                AESUtils.encrypt(password)
            ), Consumer {
                dismissProgressDialog()
                Toast.makeText(this@LoginActivity, it.message, Toast.LENGTH_SHORT).show()
                // Only code 200 counts as success; any other code leaves the screen open with the
                // phone field focused after the toast.
                when (it.code) {
                    200 -> {
                        // Order matters: onLoginSuccess sets BaseApplication.sessionKey, which
                        // uploadDeviceToken checks before sending, so that upload must run after
                        // it.
                        clearSecurityPrefs()
                        onLoginSuccess(it, password)
                        uploadDeviceToken()
                        uploadDeviceInfo()
                        this.putSpValue(SpUtil.prefs.phoneKey(), originPhone)
                        if (remeberPassword) {
                            this.putSpValue("remember_password", password)
                        }
                        // MainActivity is started and LoginEvent(1) posted before finish, so the
                        // event is sent while this activity still exists.
                        startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                        // 登录成功发送刷新事件
                        EventBus.getDefault()
                            .post(LoginEvent(1))
                        finish()
                    }
                    else -> {
                        findViewById<EditText>(R.id.etPhone).requestFocus()
                    }
                }
            }, { _, message ->
                dismissProgressDialog()
                Toast.makeText(this@LoginActivity, message, Toast.LENGTH_SHORT).show()
                findViewById<EditText>(R.id.etPhone).requestFocus()
            })
    }

    /**
     * 按启动参数关闭相关信息保护
     */
    private fun clearSecurityPrefs() {
        // Without the close_protect extra this does nothing; with it, the force protection,
        // fingerprint and password protection preferences are all set false.
        if (closeProtect) {
            this.putSpValue("protect_force", false)
            this.putSpValue("finger_print", false)
            this.putSpValue("password_protect", false)
            ToastUtils.showToast(this, "已关闭相关信息保护")
        }
    }

    private fun onLoginSuccess(loginBean: Result<LoginBean>, password: String) {
        // The !! operators throw if the response lacks a token, a user or a user id, which aborts
        // the rest of the success branch after the toast has already shown.
        BaseApplication.sessionKey = loginBean.data.token!!
        BaseApplication.userId = loginBean.data.user!!.id!!
        BaseApplication.user = loginBean.data.user
        SpUtil.prefs.putValue(SpUtil.prefs.tokenKey(), loginBean.data.token!!)
        // The user object is stored as Gson JSON next to the token in preferences.
        SpUtil.prefs.putValue(SpUtil.prefs.userKey(), GsonProvider.getGson().toJson(loginBean.data.user))
        if (remeberPassword) {
            SpUtil.prefs.putValue("remember_password", password)
        }
        SpUtil.prefs.putValue(SpUtil.prefs.phoneKey(), etPhone.text.toString())
    }

    private fun uploadDeviceInfo() {
        // Sends hardware, OS, app build and channel details gathered by DeviceUtils; the result is
        // only logged by DeviceInfoCallback and nothing in the login flow waits on it.
        RetrofitClient.request(
            RetrofitClient.apiService.saveDeviceInfo(
                DeviceUtils.getMac(),
                DeviceUtils.getAndroidId(),
                DeviceUtils.getSystemVersion(),
                DeviceUtils.getSystemModel(),
                DeviceUtils.getDeviceBrand(),
                DeviceUtils.getAPPVersionCode(),
                DeviceUtils.getAPPVersionName(),
                DeviceUtils.getChannel()
            ), DeviceInfoCallback.instance
        )
    }

    /**
     * 更新推送id
     */
    private fun uploadDeviceToken() {
        // Skipped when no session key is set; a null BaseApplication.token is sent as an empty
        // string.
        if (!BaseApplication.sessionKey.isNullOrEmpty()) {
            RetrofitClient.request(
                RetrofitClient.apiService
                    .updateDeviceToken(BaseApplication.token ?: ""),
                DeviceTokenCallback.instance
            )
        }
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initIntentData() {
        // Dismisses any progress dialog still showing when the screen reads its intent data.
        dismissProgressDialog()
    }


}
