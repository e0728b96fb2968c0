/*
 * Hosts the app's main screen: a ViewPager2 of three fragments kept in step with a bottom
 * navigation bar, whose middle add tab is drawn by a separate floating button. On first launch a
 * privacy dialog gates analytics and push setup. Once push registration returns a device token,
 * the token is stored on BaseApplication and sent to the server. initData asks for storage
 * permission and starts an upgrade check in the activity's own MainScope, which onDestroy cancels.
 * Back needs two presses within a second to exit, and a new intent carrying toLogin clears the
 * session and opens login.
 */
package com.melridor.dreamer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.melridor.dreamer.R
import com.melridor.dreamer.adapter.MainPagerAdapter
import com.melridor.dreamer.auth.LoginActivity
import com.melridor.dreamer.dialog.PrivacyDialog
import com.melridor.dreamer.dialog.UpgradeDialog
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.fragment.BaseFragment
import com.melridor.dreamer.fragment.FoundFragment
import com.melridor.dreamer.fragment.HomeFragment
import com.melridor.dreamer.fragment.MoreFragment
import com.melridor.dreamer.ota.UpgradeInfo
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.DeviceUtils
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue

import io.reactivex.functions.Consumer

import kotlin.math.abs

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.xiaomi.MiPushRegistar

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks,
    CoroutineScope by MainScope() {

    /**
     * Time of the last back press in milliseconds, where 0 means no press yet. With a press at
     * 5000 and the next at 5600, the gap of 600 is within 1000 and the activity finishes. A next
     * press at 6200 instead shows the toast again and restarts the window.
     */
    private var lastBackPressTime = 0L
    /**
     * Index of the middle page and tab, used by both the pager callback and the bar so they refer
     * to the same add item.
     */
    private val addPosition = 1

    //请求权限
    private fun requestAppPermissions(context: Activity, ss: Array<String>) {
        // Requests only when at least one permission is missing, with request code 1, and the
        // outcome comes back through onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(context, *ss)) {
            EasyPermissions.requestPermissions(
                context,
                "定位权限用来记录添加账单时的位置",
                1,
                *ss
            )
        }
    }

    /**
     * 检测升级信息
     */
    private fun checkUpgrade() {
        // Runs the network call on the IO dispatcher inside the activity's MainScope, so cancel()
        // in onDestroy stops it; the result is handed to the main thread because showing the
        // dialog is UI work.
        launch(Dispatchers.IO) {
            var result: Result<UpgradeInfo>
            val apiService =
                RetrofitClient.apiService
            result = apiService.getUpgradeInfo()
            withContext(Dispatchers.Main) {
                // Only a 200 code is treated as valid data. Versions are compared part by part as
                // numbers, so "1.10" counts as newer than "1.9".
                if (result.code == 200) {
                    val upgradeInfo: UpgradeInfo = result.data
                    val currentVersion = DeviceUtils.getAPPVersionName()
                    if (DeviceUtils.isNewerVersion(upgradeInfo.version, currentVersion)) {
                        UpgradeDialog(this@MainActivity, upgradeInfo).show()
                    }
                }
            }
        }
    }

    /**
     * 上传DeviceToken
     */
    private fun uploadDeviceToken() {
        // Skips the upload until a push token exists; the elvis fallback below only satisfies the
        // nullable type.
        if (!BaseApplication.token.isNullOrEmpty()) {
            val apiService = RetrofitClient.apiService
            RetrofitClient.request(
                apiService.updateDeviceToken(
                    BaseApplication.token ?: ""
                ),
                Consumer<Result<Any>> { result ->
                    ToastUtils.logInfo("上传DeviceToken:" + result.message)
                }
            )
        }
    }

    /**
     * 初始化友盟统计与推送
     */
    fun initUmengPush() {
        // initView calls this only after the user agrees in the privacy dialog, or on later
        // launches where that agreement is already stored.
        UMConfigure.setLogEnabled(false)

        // When no channel is found, "Umeng" is reported as the channel name.
        val market = DeviceUtils.getChannel()
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            market ?: "Umeng",
            UMConfigure.DEVICE_TYPE_PHONE,
            "YOUR_UMENG_MESSAGE_SECRET"
        )
        ToastUtils.logDebug("友盟初始化状态:" + UMConfigure.getInitStatus())

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        // 推送
        val mPushAgent = PushAgent.getInstance(this)
        mPushAgent.displayNotificationNumber = 1
        mPushAgent.setPushCheck(false)
        mPushAgent.register(object : IUmengRegisterCallback {
            /**
             * 注册失败
             */
            override fun onFailure(errorCode: String, errorMessage: String) {
                ToastUtils.logInfo("友盟推送注册失败:$errorCode,$errorMessage")
            }

            /**
             * 注册成功
             * @param deviceToken 设备的DeviceToken
             */
            override fun onSuccess(deviceToken: String) {
                ToastUtils.logInfo("友盟推送注册成功:$deviceToken")
                // The token is stored before the upload because uploadDeviceToken reads it from
                // BaseApplication rather than taking it as a parameter.
                BaseApplication.token = deviceToken
                uploadDeviceToken()
            }
        })
        //小米通道注册
        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")
        //华为通道注册
        HuaWeiRegister.register(BaseApplication.instance)
        //魅族通道注册
        MeizuRegister.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
    }

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
        // Page order Found, Home, More gives indices 0, 1 and 2, which the tab listener below
        // relies on, with Home at addPosition.
        val viewPagerAdapter =
            MainPagerAdapter(
                this, mutableListOf<BaseFragment>(FoundFragment(), HomeFragment(), MoreFragment())
            )
        // A limit of 3 keeps all three fragments alive, so switching tabs does not recreate them.
        vpMain.offscreenPageLimit = 3
        vpMain.adapter = viewPagerAdapter
        // The bar and the pager both start on the middle item, and the pager jumps there without
        // animation so no slide is shown at launch.
        bnvMain.setCurrentItem(1)
        //关闭平滑滚动
        vpMain.setCurrentItem(bnvMain.currentItem, false)
        //隐藏添加项的大标签
        bnvMain.getLargeLabelAt(1).visibility = View.GONE

        vpMain.canScrollVertically(0)

        //隐私协议
        if (!this.getSpValue("agree_protocol", false)) {
            // Declining finishes the activity instead of continuing without consent.
            PrivacyDialog(this, 1) { agree ->
                if (agree) {
                    initUmengPush()
                    // The agreement is kept once initUmengPush has been called, so a later
                    // launch goes straight to the else branch.
                    this@MainActivity.putSpValue("agree_protocol", true)
                } else finish()
            }.show()
        } else initUmengPush()
    }

    override fun initListener() {
        //ViewPager滑动监听
        vpMain.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                //滑动时，该控件保持选中
                bnvMain.setCurrentItem(position)
                // Swiping onto the add page hides the bar's own icon and label there, leaving the
                // floating add button in their place.
                if (position == addPosition) {
                    bnvMain.getIconAt(addPosition).visibility = View.GONE
                    bnvMain.getLargeLabelAt(addPosition).visibility = View.GONE
                }
            }
        })
        // An empty listener still makes the background clickable, so taps on it are consumed
        // instead of reaching views beneath.
        rlBg.setOnClickListener { }

        // The larger background area forwards taps to the add button, which selects the add tab; a
        // tap while the add tab is already selected reaches the reselected listener and opens
        // BillAddActivity.
        ivAddBg.setOnClickListener { ivAdd.performClick() }
        ivAdd.setOnClickListener { bnvMain.setCurrentItem(addPosition) }
        bnvMain.setOnNavigationItemReselectedListener {
            if (it.itemId == R.id.menuAdd) startActivity(Intent(this, BillAddActivity::class.java))
        }
        //切换的时候,切换不同fragment
        bnvMain.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.menuAdd -> {
                    // Pages more than one step away are reached without animation, so a jump from
                    // 0 to 2 (distance 2) skips over the middle page, while a move from 1 to 2
                    // slides.
                    if (abs(currentTab - 1) > 1) vpMain.setCurrentItem(
                        1,
                        false
                    ) else vpMain.setCurrentItem(1, true)
                    currentTab = 1
                }
                R.id.menuFound -> {
                    if (abs(currentTab - 0) > 1) vpMain.setCurrentItem(
                        0,
                        false
                    ) else vpMain.setCurrentItem(0, true)
                    currentTab = 0
                }
                R.id.menuMore -> {
                    if (abs(currentTab - 2) > 1) vpMain.setCurrentItem(
                        2,
                        false
                    ) else vpMain.setCurrentItem(2, true)
                    currentTab = 2
                }
            }
            // Both branches return true, so the bar accepts every selection; the add tab swaps the
            // built-in icon for the floating button, and any other tab puts the built-in icon and
            // small label back.
            return@setOnNavigationItemSelectedListener if (it.itemId == R.id.menuAdd) {
                bnvMain.getIconAt(addPosition).visibility = View.GONE
                bnvMain.getLargeLabelAt(addPosition).visibility = View.GONE
                ivAdd.visibility = View.VISIBLE
                ivAddBg.visibility = View.VISIBLE
                true
            } else {
                ivAdd.visibility = View.GONE
                bnvMain.getIconAt(addPosition).visibility = View.VISIBLE
                bnvMain.getSmallLabelAt(addPosition).visibility = View.VISIBLE
                ivAddBg.visibility = View.GONE
                true
            }
        }

    }

    /**
     * Starts at 1 to match the middle page selected in initView; the jump-or-animate choice in
     * the selection listener depends on it staying in step with the pager.
     */
    private var currentTab = 1

    override fun initIntentData() {
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // When the user chose not to be asked again, a new request shows no prompt, so the app
        // settings screen is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    override fun initData() {
        requestAppPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        // The upgrade check starts right after the request is made and does not wait for the
        // permission result.
        checkUpgrade()
    }

    override fun onBackPressed() {
        // The zero check treats the very first press as a fresh one.
        if (System.currentTimeMillis() - lastBackPressTime > 1000 || lastBackPressTime == 0L) {
            lastBackPressTime = System.currentTimeMillis()
            ToastUtils.showToast(this, "双击返回按钮进行退出")
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Cancels the MainScope before the activity is torn down, so a pending upgrade result
        // cannot open a dialog on a destroyed activity.
        cancel()
        super.onDestroy()
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // This extra clears the stored user id and session key before moving to login, so the old
        // session does not carry over.
        if (intent?.getBooleanExtra("toLogin", false) == true) {
            BaseApplication.userId = 0
            BaseApplication.sessionKey = ""
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing here removes this screen from the back stack, so pressing back on login
            // does not return to the signed-out main screen.
            finish()
        }
    }


}
