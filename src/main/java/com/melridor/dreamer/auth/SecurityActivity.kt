/*
 * This screen toggles three saved security flags: fingerprint lock, password protection and
 * password-memo protection. The fingerprint switch writes its flag directly, or is disabled with a
 * highlighted notice when biometrics are unavailable. Each password switch opens a PasswordDialog
 * whose callback saves a six-character password, checks an entry against the stored one, or
 * reverts the switch. A revert sets a state field so that the listener call caused by that
 * code-driven change is absorbed instead of opening another dialog. initData restores the switch
 * positions from the saved flags.
 */
package com.melridor.dreamer.auth

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.CompoundButton
import androidx.biometric.BiometricManager
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.dialog.PasswordDialog
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue
import kotlinx.android.synthetic.main.activity_security.*

class SecurityActivity : BaseActivity() {

    // This is computed once, on first access, and is true only when BiometricManager reports
    // BIOMETRIC_SUCCESS; any other status disables the fingerprint switch.
    private val fingerprintAvailable: Boolean by lazy {
        val biometricManager = BiometricManager.from(this)
        biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }
    private var passwordState = 0                //1：忽略下一次由代码触发的开关变化
    // This plays the same role as passwordState, but for the password-memo switch.
    private var passwordNoteState = 0

    override fun initIntentData() {}

    override fun getLayoutId(): Int {
        return R.layout.activity_security
    }

    override fun initView() {

    }

    override fun initListener() {
        // Each toggle only mirrors isChecked into the "finger_print" flag; no biometric prompt is
        // shown here.
        if (isFingerprintSupported()) {
            switchSecurity.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        this@SecurityActivity.putSpValue("finger_print", true)
                    } else {
                        this@SecurityActivity.putSpValue("finger_print", false)
                    }
                }
            })
        } else {
            // The span colours only the second sentence, running from s1.length to the end of the
            // combined text.
            switchSecurity.isEnabled = false
            val s1 = "离开5分钟，重新启动需要指纹验证，"
            val s2 = "当前设备不支持指纹验证"
            val s = SpannableStringBuilder(s1 + s2)
            s.setSpan(ForegroundColorSpan(resources.getColor(R.color.main_color)), s1.length, s1.length + s2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvText.text = s
        }

        // A state of 0 means the change came from the user, so a dialog opens; a state of 1 means
        // the code reverted the switch, so the change is only acknowledged.
        switchPassword.setOnCheckedChangeListener { buttonView, isChecked ->
            if (passwordState == 0 && isChecked) {
                // The callback can run several times for one dialog. For example, entering "12345"
                // only shows the length toast and leaves the dialog open, while "123456" saves the
                // flag and password and then dismisses it.
                PasswordDialog(this@SecurityActivity) { dialog, s ->
                    if (s == "-1") {
                        // The flag is set before unchecking, so the listener call that isChecked =
                        // false triggers reaches the final else branch and opens no second dialog.
                        passwordState = 1
                        switchPassword.isChecked = false
                        this@SecurityActivity.putSpValue("password_protect", false)
                    } else if (s.length == 6) {
                        passwordState = 0
                        this@SecurityActivity.putSpValue("password_protect", true)
                        this@SecurityActivity.putSpValue("password_protect_password", s)
                        dialog.dismiss()
                        ToastUtils.showToast(this@SecurityActivity, "已开启密码保护")
                    } else {
                        ToastUtils.showToast(this@SecurityActivity, "密码长度需6位")
                    }
                }.show()
            } else if (passwordState == 0 && !isChecked) {
                // Turning protection off needs the stored password. When none is saved, the "-2"
                // default is two characters long, so no six-character entry can match it.
                PasswordDialog(this@SecurityActivity) { dialog, s ->
                    if (s.length == 6 && s == this@SecurityActivity.getSpValue("password_protect_password", "-2")) {
                        passwordState = 0
                        this@SecurityActivity.putSpValue("password_protect", false)
                        dialog.dismiss()
                        ToastUtils.showToast(this@SecurityActivity, "已关闭启密码保护")
                    } else if (s == "-1") {
                        passwordState = 1
                        // Re-checking the switch fires the listener again, and because the state
                        // is 1, that call only resets the state.
                        switchPassword.isChecked = true
                        ToastUtils.showToast(this@SecurityActivity, "未关闭密码保护")
                    } else {
                        ToastUtils.showToast(this@SecurityActivity, "密码错误")
                    }
                }.show()
            } else {
                // This branch is reached only after a code-driven revert; clearing the state lets
                // the next user toggle open a dialog again.
                passwordState = 0
            }
        }

        // This mirrors the password switch, but uses passwordNoteState and the
        // password_note_protect keys.
        switchPasswordNote.setOnCheckedChangeListener { buttonView, isChecked ->
            if (passwordNoteState == 0 && isChecked) {
                // Only the enabling dialog is given a title; the disabling dialog below is created
                // without one.
                PasswordDialog(this@SecurityActivity, "密码备忘保护") { dialog, s ->
                    if (s == "-1") {
                        passwordNoteState = 1
                        switchPasswordNote.isChecked = false
                        this@SecurityActivity.putSpValue("password_note_protect", false)
                    } else if (s.length == 6) {
                        passwordNoteState = 0
                        this@SecurityActivity.putSpValue("password_note_protect", true)
                        this@SecurityActivity.putSpValue("password_note_protect_password", s)
                        dialog.dismiss()
                        ToastUtils.showToast(this@SecurityActivity, "已开启密码备忘保护")
                    } else {
                        ToastUtils.showToast(this@SecurityActivity, "密码长度需6位")
                    }
                }.show()
            } else if (passwordNoteState == 0 && !isChecked) {
                PasswordDialog(this@SecurityActivity) { dialog, s ->
                    if (s.length == 6 && s == this@SecurityActivity.getSpValue("password_note_protect_password", "-2")) {
                        passwordNoteState = 0
                        this@SecurityActivity.putSpValue("password_note_protect", false)
                        dialog.dismiss()
                        ToastUtils.showToast(this@SecurityActivity, "已关闭启密码备忘保护")
                    } else if (s == "-1") {
                        passwordNoteState = 1
                        switchPasswordNote.isChecked = true
                        ToastUtils.showToast(this@SecurityActivity, "未关闭密码备忘保护")
                    } else {
                        ToastUtils.showToast(this@SecurityActivity, "密码错误")
                    }
                }.show()
            } else {
                // This is the same reset as for the password switch: it absorbs the code-driven
                // revert.
                passwordNoteState = 0
            }
        }
    }

    override fun initData() {
        tvTitle.text = "安全设置"

        // Switches are only turned on here, never off. Setting isChecked fires any listener that
        // is already attached whenever the value changes.
        if (this@SecurityActivity.getSpValue("finger_print", false)) {
            switchSecurity.isChecked = true
        }
        if (this@SecurityActivity.getSpValue("password_protect", false)) {
            switchPassword.isChecked = true
        }
        if (this@SecurityActivity.getSpValue("password_note_protect", false)) {
            switchPasswordNote.isChecked = true
        }
    }

    // This returns the cached lazy result, so the biometric check runs at most once per activity
    // instance.
    fun isFingerprintSupported(): Boolean {
        return fingerprintAvailable
    }
}
