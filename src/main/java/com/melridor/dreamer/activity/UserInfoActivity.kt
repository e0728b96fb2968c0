/*
 * Shows a user's profile page. The id comes from the intent, or the current user's id if none is
 * given, and an avatar URL passed in is shown at once. initData asks MainModel for the user's
 * details, then bindUserInfo fills in the name, bio, city, phone tail, bookkeeping counts and join
 * date. onNewIntent reloads the page for a new id. Tapping the avatar opens it full screen, and
 * tvMyself opens the current user's own page.
 */
package com.melridor.dreamer.activity

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.UserInfo
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.buildColorSpan
import com.melridor.dreamer.utils.formatDate
import com.melridor.dreamer.utils.formatMoney
import kotlinx.android.synthetic.main.activity_user_info.*

/**
 * 用户个人主页
 */
class UserInfoActivity : BaseActivity() {

    private var userId = 0
    private val mainModel by lazy {
        ViewModelProvider(this).get(MainModel::class.java)
    }

    // Shown before the request returns. The full-screen viewer uses userInfo's avatar instead, or
    // an empty string until that has loaded.
    private var avatarUrl: String = ""  //activity传递而来
    private var userInfo: UserInfo? = null      //接口返回

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info
    }


    override fun initIntentData() {
        userId = intent.getIntExtra("user_id", BaseApplication.userId)
        avatarUrl = intent.getStringExtra("url") ?: ""

    }

    override fun initView() {
        // The "view myself" entry is hidden when the page already belongs to the logged-in user.
        if (userId == BaseApplication.user!!.id) {
            tvMyself.visibility = View.GONE
        }
        if (avatarUrl.isNotEmpty()) {
            GlideUtil.loadImage(this, avatarUrl, ivAvatar)
        }
    }

    override fun initData() {
        // The callback passes either a UserInfo on success or an error message String on failure,
        // so data is cast by the success flag.
        mainModel.getOtherUserInfo(userId
        ) { success, data ->
            if (success) {
                val info = data as UserInfo
                userInfo = info
                bindUserInfo(info)
            } else {
                ToastUtils.showToast(this, data as String)
            }
        }
    }

    private fun bindUserInfo(userInfo: UserInfo) {
        // 基本信息
        GlideUtil.loadImage(this, userInfo.avatarUrl, ivAvatar)
        if (userInfo.nickname.isNullOrEmpty()) {
            tvUsername.text = "还没有设置名字哦"
        } else {
            tvUsername.text = userInfo.nickname
        }

        if (userInfo.profile.isNullOrEmpty()) {
            tvIntroduce.text = "有点懒，什么资料都不想改~"
        } else {
            tvIntroduce.text = userInfo.profile
        }

        if (userInfo.city.isNullOrEmpty()) {
            tvCity.visibility = View.GONE
        } else {
            tvCity.text = "现居 ${userInfo.city}"
        }
        tvPhone.text = "手机尾号：${userInfo.username}"

        // 记账成就模块
        tvAchievement.text = "坚持记账第 ${userInfo.dayCount} 天▪累计 ${userInfo.billCount} 笔账单"
        tvFinance.text = "支出累计${formatMoney(userInfo.expenseCount)}▪收入累计${formatMoney(userInfo.incomeCount)}"
        val formattedDate = formatDate(userInfo.createdDate)
        // The highlighted range starts after the one leading character and covers the formatted
        // date: a 10-character date spans 1 to 11.
        tvAddDate.text = buildColorSpan("在${formattedDate}加入了快速记账", 1, formattedDate.length + 1)
    }

    // This shadows the imported formatMoney for calls in this class, which is why the utility is
    // called by its full name. Above 10000 the amount is shown in units of ten thousand, so 25000
    // becomes "￥" plus formatMoney(2.5) plus "w". Exactly 10000 stays unscaled.
    private fun formatMoney(money: Double): String {
        return if (money > 10000) {
            "￥${com.melridor.dreamer.utils.formatMoney(money/10000)}w"
        } else {
            "￥${com.melridor.dreamer.utils.formatMoney(money)}"
        }
    }

    override fun initListener() {
        ivAvatar.setOnClickListener {
            // On API 21 and above the avatar opens with a shared-element transition named
            // "ivAvatar".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            //设置共享动画
                startActivity(
                        Intent(this, PhotoSeeActivity::class.java).putExtra("url",
                                userInfo?.avatarUrl ?: ""),
                        ActivityOptions.makeSceneTransitionAnimation(this, ivAvatar, "ivAvatar").toBundle()
                )
            //5.0以上有共享动画
            else
                startActivity(Intent(this, PhotoSeeActivity::class.java).putExtra("url",
                        userInfo?.avatarUrl ?: ""))
        }
        tvMyself.setOnClickListener {
            startActivity(Intent(this, UserInfoActivity::class.java)
                    .putExtra("user_id", BaseApplication.user?.id))
        }

    }

    // Only user_id is read again, so the avatar passed in as "url" is not reloaded. tvMyself is
    // hidden here but never made visible again.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            this.userId = intent.getIntExtra("user_id", BaseApplication.userId)
            initData()
            if (userId == BaseApplication.user!!.id) {
                tvMyself.visibility = View.GONE
            }
        }
    }

}
