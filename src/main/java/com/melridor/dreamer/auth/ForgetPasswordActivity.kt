/*
 * Runs the forgot-password flow in three visible stages: requesting an SMS code for the phone
 * number reveals the code field, a six-character code reveals the password field, and a password
 * of six or more characters reveals the submit arrow. On submit the fields are checked again, the
 * password is AES-encrypted, and the reset request is sent. Success shows a toast and closes the
 * screen, while any failure message goes into tvMonthHint. Network calls run in coroutines from
 * the activity's own MainScope, which onDestroy cancels.
 */
package com.melridor.dreamer.auth

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.utils.AESUtils
import com.melridor.dreamer.utils.formatPhoneInput
import kotlinx.android.synthetic.main.activity_forget_password.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class ForgetPasswordActivity : BaseActivity(), CoroutineScope by MainScope() {
    override fun getLayoutId() = R.layout.activity_forget_password

    override fun initIntentData() {}

    override fun initData() {}

    override fun initView() {
        tvTitle.visibility = View.GONE
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = getString(R.string.forget_password)
    }

    override fun initListener() {
        formatPhoneInput(etPhone)
        tvCheckCode.setOnClickListener {
            // The phone field can hold spaces, so they are stripped before the 11-character check.
            val phone = etPhone.text.toString().replace(" ", "")
            if (phone.length != 11) {
                tvMonthHint.text = getString(R.string.please_enter_correct_phone_number)
                tvMonthHint.setTextColor(resources.getColor(R.color.textErrorRed))
                return@setOnClickListener
            }
            // The code is requested only once the length check passes, so a 10-digit entry never
            // reaches the server.
            requestCheckCode(phone)
        }
        etCheckCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // The password field appears when the code reaches exactly six characters.
                    // Shortening the code later does not hide it again.
                    if (s.length == 6) {
                        etPassword.visibility = View.VISIBLE
                        etPassword.requestFocus()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // For example, "abc12" (5 chars) hides the submit arrow and "abc123" (6 chars)
                // shows it.
                if (s.length >= 6) {
                    ivToResetPassword.visibility = View.VISIBLE
                } else {
                    ivToResetPassword.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        ivToResetPassword.setOnClickListener {
            val phone = etPhone.text.toString().replace(" ", "")
            // All three fields are checked again here because the user may have edited them after
            // they were revealed.
            if (phone.length != 11) {
                tvMonthHint.text = getString(R.string.please_enter_correct_phone_number)
                return@setOnClickListener
            }
            val checkCode = etCheckCode.text.toString()
            if (checkCode.length != 6) {
                tvMonthHint.text = getString(R.string.please_enter_correct_check_code)
                return@setOnClickListener
            }
            val password = etPassword.text.toString()
            // Allowed lengths are 6 to 16 inclusive, so 16 passes and 17 is rejected.
            if (password.length < 6 || password.length > 16) {
                tvMonthHint.text = getString(R.string.password_hint)
                return@setOnClickListener
            }
            // The password is sent only in encrypted form. The phone and code are sent as typed.
            val encryptPassword = AESUtils.encrypt(password)
            // The argument order here is (phone, password, code), while resetPassword passes them
            // to the API as (phone, code, password).
            resetPassword(phone, encryptPassword, checkCode)
        }
    }

    override fun releaseResources() {}

    /**
     * MainScope runs this coroutine on the main thread, so it can update views directly after the
     * call returns.
     */
    private fun requestCheckCode(phone: String) = launch {
        val result = RetrofitClient.apiService.sendPhoneCode(phone, 1)
        tvMonthHint.setTextColor(resources.getColor(R.color.textErrorRed))
        // Codes 200 and 501 both reveal the code field. If result is null, the else branch shows
        // the text "null", because a null value's toString gives "null".
        if (result?.code == 200 || result?.code == 501) {
            tvMonthHint.text = result.data.toString()
            etCheckCode.visibility = View.VISIBLE
        } else {
            tvMonthHint.text = result?.data.toString()
        }
    }

    private fun resetPassword(phone: String, password: String, checkCode: String) = launch {
        val result = RetrofitClient.apiService.resetPassword(phone, checkCode, password)
        if (result?.code == 200) {
            // On success, data is cast to String for the toast and the screen closes.
            Toast.makeText(this@ForgetPasswordActivity, result.data as String, Toast.LENGTH_SHORT).show()
            finish()
        }else{
            // The cast is to String? so a null result leaves the hint empty instead of throwing.
            tvMonthHint.text = result?.data as String?
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops pending requests from updating views of a
        // destroyed activity.
        cancel()
        super.onDestroy()
    }
}
