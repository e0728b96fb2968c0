/*
 * Base screen that fixes the startup order all subclasses follow: beforeCreate, the layout from
 * getLayoutId, applyStatusBar, initIntentData, initView, initListener, the back-button wiring,
 * then initData. It also guards screens with a fingerprint or password lock: onPause stores the
 * current time in SpUtil, and onResume compares against it to decide whether to open
 * FingerPrintActivity. One MessageDialog reference serves as the loading indicator.
 */
package com.melridor.dreamer.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.umeng.message.PushAgent
import com.melridor.dreamer.R
import com.melridor.dreamer.auth.FingerPrintActivity
import com.melridor.dreamer.dialog.MessageDialog
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.utils.getSpValue

/**
 * 描述：BaseActivity
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun initData()
    abstract fun initView()
    abstract fun initListener()
    abstract fun initIntentData()
    /**
     * Runs before super.onCreate, so no layout or views exist yet.
     */
    open fun beforeCreate() {

    }
    /**
     * Styles the status bar and title bar; runs right after the layout is set, before initIntentData.
     */
    open fun applyStatusBar() {
    }
    /**
     * Releases what the screen holds; runs in onDestroy.
     */
    open fun releaseResources() {
    }
    /**进度对话框*/
    private var loadingDialog: MessageDialog? = null
    /**
     * SpUtil key for the last pause time as a millisecond string; all screens share it, so pausing
     * any screen overwrites it.
     */
    private val fingerTimerKey = "finger_timer"
    /**
     * Five minutes in milliseconds (300000).
     */
    private val fingerTimeout = 1000 * 60 * 5

    /**
     * Subclasses set this to false to skip the lock check in onResume.
     */
    var fingerCheckEnabled = true

    /**
     * Read once, on first use, from the "from" extra and cached after that.
     */
    private val fromLazy: String? by lazy {
        intent.getStringExtra("from")
    }

    val from: String?
        get() {
            return fromLazy
        }
    protected val isFromPush: Boolean
        get(){
            return fromLazy=="push"
        }
    abstract fun getLayoutId(): Int
    private fun initBackButton() {
        setBackButtonListeners()
    }

    /**
     * 隐藏进度窗口
     */
    fun dismissProgressDialog() {
        loadingDialog?.dismiss()
    }
    /**
     * 点击标题和返回按钮都返回上一页
     */
    open fun setBackButtonListeners() {
        // Both lookups are nullable, so a layout without ivBack or tvTitle just gets no listener;
        // a title tap is routed through the back button's click.
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.tvTitle)?.setOnClickListener {
            findViewById<ImageView>(R.id.ivBack)?.performClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        beforeCreate()
        super.onCreate(savedInstanceState)
        PushAgent.getInstance(this).onAppStart()
        setContentView(getLayoutId())
        applyStatusBar()
        initIntentData()
        initView()
        initListener()
        initBackButton()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause so onResume can measure how long the screen was away.
        SpUtil.instance.putString(fingerTimerKey, "${System.currentTimeMillis()}")
    }

    override fun onResume() {
        super.onResume()
        if(fingerCheckEnabled) {
            // With protect_force set, the lock screen opens on every resume, however short the
            // absence.
            if(getSpValue("protect_force", false) as Boolean){
                startActivity(Intent(this, FingerPrintActivity::class.java))
            }else {
                if ((getSpValue("finger_print", false) as Boolean) ||
                    (getSpValue("password_protect", false) as Boolean)
                ) {
                    // An empty stored time means no check is made. Example: stored 1000000 and now
                    // 1400000 give 400000 ms, which is over 300000, so FingerPrintActivity opens.
                    var first = SpUtil.instance.getString(fingerTimerKey)
                    if (first.isNotEmpty()) {
                        var pass = System.currentTimeMillis() - first.toLong()
                        if (pass > fingerTimeout) {
                            startActivity(Intent(this, FingerPrintActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置全屏
     *
     */
    fun setFullScreen() {
        // 透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // 全屏
        window.addFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * 设置状态栏透明
     */
    fun setStatusBarTransparent() {
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (sdkInt >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 弹出进度窗口
     */
    fun showProgressDialog(msg: String? = null, rate: Double = 0.4) {
        // Any earlier dialog is dismissed first, so only one is shown and none is left without a
        // reference.
        loadingDialog?.dismiss()
        loadingDialog = null
        loadingDialog = MessageDialog(this, msg, rate)
        loadingDialog?.show()
    }

}
