/*
 * Shows a lock screen that must be passed before the app continues. The screen unlocks either
 * through the system biometric prompt or through a password compared with the one stored in shared
 * preferences. The "finger_print" preference picks the first method, and the method also falls
 * back to the password when the device cannot authenticate biometrically. A successful unlock sets
 * "protect_force" to false and finishes the activity. The biometric path and the login option also
 * write the current time to "finger_timer". The "more" dialog lets the user switch methods or
 * leave for LoginActivity, and pressing back twice within a second ends the process.
 */
package com.melridor.dreamer.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.melridor.dreamer.R
import com.melridor.dreamer.dialog.LoginChoiceDialog
import com.melridor.dreamer.dialog.PasswordDialog
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.EventManager
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue

class FingerPrintActivity : AppCompatActivity() {
    val logTag = "finger"
    private var lastBackPressTime = 0L

    /**
     * Runs at start and on each tap of the fingerprint icon. When the "finger_print" preference is
     * unset it goes straight to the password dialog.
     */
    private fun chooseUnlockMethod() {
        val hasFingerprint = getSpValue("finger_print", false)
        if (hasFingerprint) {
            startBiometricAuth()
        } else showPasswordUnlock()
    }


    /**
     * Because device credentials are allowed, the prompt can also accept the screen PIN, pattern
     * or password.
     */
    private fun showBiometricPrompt() {
        // 创建 PromptInfo，包含对话框的标题等信息
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("指纹验证")
            .setDeviceCredentialAllowed(true)
            .build()

        // 创建 BiometricPrompt 对象
        val biometricPrompt = BiometricPrompt(
            this@FingerPrintActivity,
            MainThreadExecutor(),
            object : BiometricPrompt.AuthenticationCallback() {
                // Errors from the user cancelling or pressing the negative button stay silent. Any
                // other error is shown as a toast, and the screen stays open.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    //用户取消
                    if (errorCode != BiometricPrompt.ERROR_USER_CANCELED &&
                        errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON
                    )
                        ToastUtils.showToast(this@FingerPrintActivity, errString.toString())
                    // 处理认证错误
                }

                // A non-matching finger only logs; the prompt stays up for another try.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // 处理认证失败
                    Log.e(logTag, "授权失败")
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    val cryptoObject = result.cryptoObject
                    // Clears the forced-protection flag and records the unlock time in
                    // "finger_timer" before closing the lock screen.
                    this@FingerPrintActivity.putSpValue("protect_force", false)
                    // 处理认证成功
                    SpUtil.putString("finger_timer", System.currentTimeMillis().toString())
                    Log.e(logTag, "授权成功")
                    finish()
                }
            })

        // 显示指纹验证对话框
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * The dialog passes "-1" when cancelled. The stored password also defaults to "-1", so the s
     * != "-1" check keeps a cancel from unlocking when no password has been saved.
     */
    private fun showPasswordUnlock() {
        // 显示密码解锁界面
        findViewById<TextView>(R.id.tvFingerHint).text = "点击进行密码解锁"
        PasswordDialog(
            this@FingerPrintActivity
        ) { _, s ->
            if (s != "-1" && getSpValue(
                    "password_protect_password",
                    "-1"
                ) == s
            ) {
                // Only a non-cancel entry equal to the saved password clears "protect_force" and
                // closes the screen. A wrong entry shows a toast and leaves the lock in place.
                this@FingerPrintActivity.putSpValue("protect_force", false)
                finish()
            } else
                if (s == "-1") ToastUtils.showToast(
                    this@FingerPrintActivity,
                    "取消解锁"
                )
                else ToastUtils.showToast(this@FingerPrintActivity, "密码错误")

        }.show()
    }


    private fun startBiometricAuth() {
        val biometricManager = BiometricManager.from(this)
        // Any result other than BIOMETRIC_SUCCESS, such as no hardware or no enrolled finger,
        // falls back to the password dialog.
        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // 设备支持生物识别，显示指纹验证对话框
                showBiometricPrompt()
            }
            else -> {
                // 设备不支持生物识别，显示密码解锁界面
                showPasswordUnlock()
            }
        }
    }

    /**
     * The first press, or a press more than 1000 ms after the last recorded one, records the time
     * and shows a hint. A second press within that second exits the process. Example: a press at
     * 5000 ms records the time, and a press at 5600 ms (600 ms later) exits; a press at 6200 ms
     * (1200 ms later) would record the time again instead.
     */
    override fun onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime > 1000 ||
            lastBackPressTime == 0L
        ) {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showToast(this, "双击返回按钮进行退出")
        } else System.exit(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventManager is initialised before the layout is set and before any unlock begins.
        EventManager.init()
        setContentView(R.layout.layout_finger_print)
        // A missing user or avatar gives an empty url to loadImage.
        val url = BaseApplication.user?.avatarUrl ?: ""
        val ivLogo = findViewById<ImageView>(R.id.ivLogo)
        GlideUtil.loadImage(this, url, ivLogo)
        // Starts unlocking as soon as the screen opens, without waiting for a tap.
        chooseUnlockMethod()
        findViewById<ImageView>(R.id.ivFinger)
            .setOnClickListener {
                chooseUnlockMethod()
            }

        findViewById<TextView>(R.id.tvMore)
            .setOnClickListener {
                LoginChoiceDialog(this@FingerPrintActivity) { dialog, i ->
                    when (i) {
                        // Options 0 and 1 close the choice dialog and then restart biometric or
                        // password unlock. The biometric option still checks device support first.
                        0 -> {
                            dialog.dismiss()
                            startBiometricAuth()
                        }
                        1 -> {
                            dialog.dismiss()
                            showPasswordUnlock()
                        }
                        // The login option stamps "finger_timer", opens LoginActivity with
                        // close_protect set to true and closes the lock screen. It does not clear
                        // "protect_force".
                        2 -> {
                            SpUtil.putString("finger_timer", System.currentTimeMillis().toString())
                            startActivity(
                                Intent(this@FingerPrintActivity, LoginActivity::class.java)
                                    .putExtra("close_protect", true)
                            )
                            dialog.dismiss()
                            finish()
                        }
                    }
                }.show()
            }

    }
}
