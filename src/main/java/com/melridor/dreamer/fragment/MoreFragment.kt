/*
 * Fills the "more" tab with the signed-in user's profile, check-in day count, bill count, message
 * badge and an optional rank, and sends taps on its rows to other screens. On each resume it asks
 * the activity-scoped MainModel for the config and then the user info. The config callback caches
 * the config in BaseApplication and decides whether the rank row is shown and fetched. initData
 * first draws the cached BaseApplication.user so the header is filled before any network result
 * arrives. EventBus registration in initViews is paired with unregistration in onDestroyView, and
 * a CheckMsgEvent or RankEvent with status 0 reloads the config.
 */
package com.melridor.dreamer.fragment

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.MainModel
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.CalendarBillActivity
import com.melridor.dreamer.activity.DataCenterActivity
import com.melridor.dreamer.activity.FeedbackListActivity
import com.melridor.dreamer.activity.MonthBillListActivity
import com.melridor.dreamer.activity.PersonInfoActivity
import com.melridor.dreamer.activity.PhotoSaveActivity
import com.melridor.dreamer.activity.PhotoSeeActivity
import com.melridor.dreamer.activity.PushMsgActivity
import com.melridor.dreamer.activity.QuestionActivity
import com.melridor.dreamer.activity.RankActivity
import com.melridor.dreamer.activity.SettingActivity
import com.melridor.dreamer.activity.TrendActivity
import com.melridor.dreamer.activity.VipActivity
import com.melridor.dreamer.activity.YearBillActivity
import com.melridor.dreamer.activity.account.AccountActivity
import com.melridor.dreamer.auth.SecurityActivity
import com.melridor.dreamer.bean.CheckMsgEvent
import com.melridor.dreamer.bean.Config
import com.melridor.dreamer.bean.RankEvent
import com.melridor.dreamer.bean.ShareInfo
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.model.SettingModel
import com.melridor.dreamer.tally_book.more.SplashSettingActivity
import com.melridor.dreamer.tally_book.more.girl.GirlHelpActivity
import com.melridor.dreamer.tally_book.more.password.PasswordActivity
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.EventManager
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.formatMoney
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The annotation silences lint for the many activity!! calls, each of which throws
 * NullPointerException if it runs while the fragment is detached.
 */
@SuppressLint("UseRequireInsteadOfGet")
class MoreFragment : BaseFragment() {

    /**
     * Built from the host activity, so this fragment gets the activity's MainModel instance; being
     * lazy, the first access must happen while the fragment is attached.
     */
    val mainModel: MainModel by lazy {
        ViewModelProvider(activity!!).get(MainModel::class.java)
    }

    /**
     * Scoped to the host activity in the same way as mainModel, with the same
     * attached-on-first-access precondition.
     */
    private val settingModel: SettingModel by lazy {
        ViewModelProvider(activity!!).get(SettingModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_more

    override fun loadData() {
    }

    /**
     * 加载配置
     */
    private fun getConfigData() {
        // The callback calls requireView(), so the view must still exist when the result arrives,
        // and a successful result must be a Config or the cast throws ClassCastException.
        mainModel.getConfig { status, data ->
            if (status) {
                val config = data as Config
                requireView().findViewById<TextView>(R.id.tvCheckDay).text = config.dateCount.toString()
                requireView().findViewById<TextView>(R.id.tvBillNumber).text = config.billCount.toString()
                // Only new_msg == 1 shows the message dot; any other value, such as 0 or 2, hides
                // it.
                if (config.new_msg == 1) {
                    requireView().findViewById<ImageView>(R.id.redMsg).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.redMsg).visibility = View.GONE
                }
                // The settings dot is hidden on both outcomes. After that, config.rank == 0 turns
                // the rank row on; for example, rank 1 hides the row and skips the rank request.
                requireView().findViewById<ImageView>(R.id.redSetting).visibility = View.GONE
                // 保存配置信息
                BaseApplication.config = config
                // 是否显示
                getMonthRankData(config.rank == 0)
            } else {
                // On failure the two dots are hidden, while the day count, bill count and rank
                // keep whatever they showed before.
                requireView().findViewById<ImageView>(R.id.redMsg).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.redSetting).visibility = View.GONE
            }
        }
    }

    /**
     * 是否显示排名
     */
    private fun getMonthRankData(status: Boolean) {
        // When false, the three rank views are hidden and no rank request is made.
        if (!status) {
            requireView().findViewById<TextView>(R.id.tvRank).visibility = View.GONE
            requireView().findViewById<View>(R.id.vRank).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvRankHint).visibility = View.GONE
            return
        }
        // The views become visible before the request. If the request fails, tvRank keeps its
        // previous text.
        requireView().findViewById<TextView>(R.id.tvRank).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.vRank).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvRankHint).visibility = View.VISIBLE
        mainModel.getTotalRank { status, data ->
            if (status) {
                // The rank is shown as data.toString(), whatever type the model returns.
                requireView().findViewById<TextView>(R.id.tvRank).text = data.toString()
            }
        }
    }

    /**
     * 加载用户数据
     */
    private fun getUserInfo() {
        // Requires a cached user with a non-null id; otherwise the !! throws before any request is
        // sent.
        mainModel.getUserInfo(BaseApplication.user?.id!!) { status, data ->
            if (status) {
                // The cast throws ClassCastException if a successful result is not a User.
                val user = data as User
                bindUserInfo(user) //更新本地用户数据
            } else {
                // The screen keeps the values bound earlier from the cached user; only a toast
                // reports the failure.
                ToastUtils.showToast(requireActivity(), "数据异常,帮忙反馈下")
            }
        }
    }

    /**
     * 显示用户信息
     */
    private fun bindUserInfo(user: User) {
        // Each text field is only overwritten when the matching value is non-empty, so a null or
        // empty nickname or introduction leaves the current text in place.
        if (user.nickname?.isNotEmpty() == true) {
            requireView().findViewById<TextView>(R.id.tvName).text = BaseApplication.user?.nickname
        }
        if (user.introduce?.isNotEmpty() == true) {
            requireView().findViewById<TextView>(R.id.tvProfile).text = BaseApplication.user?.introduce
        }
        // Only an exact "男" selects the male icon; any other value, including null, selects the
        // female icon.
        if (user.sex == "男") {
            requireView().findViewById<ImageView>(R.id.ivSex).setImageResource(R.mipmap.pic_sex_man_little)
        } else {
            requireView().findViewById<ImageView>(R.id.ivSex).setImageResource(R.mipmap.pic_sex_woman_little)
        }
        // The avatar is only loaded for a non-empty URL; otherwise the ImageView keeps its current
        // image.
        if (user.avatarUrl?.isNotEmpty() == true) {
            GlideUtil.loadImage(requireActivity(), user.avatarUrl, requireView().findViewById<ImageView>(R.id.ivAvatar))
        }
        // Replaces the global cached user, which the avatar and share handlers read later.
        BaseApplication.user = user
    }

    /**
     * Uses requireView(), so this must run after the view is created; most handlers also rely on
     * activity!! at click time.
     */
    override fun initListeners() {
        // 公司
        requireView().findViewById<LinearLayout>(R.id.llCompany).setOnClickListener {
            // 用系统浏览器打开网页
            val uri: Uri = Uri.parse("https://m.company.example")
            // An implicit ACTION_VIEW intent: startActivity throws ActivityNotFoundException if no
            // installed app can open the URI.
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        //会员中心
        requireView().findViewById<LinearLayout>(R.id.llVip).setOnClickListener {
            startActivity(Intent(requireActivity(), VipActivity::class.java))
        }
        // 看广告
        requireView().findViewById<LinearLayout>(R.id.llRewardAd).setOnClickListener {
            // The dialog has only a negative button, and its listener just dismisses it.
            AlertDialog.Builder(requireActivity()).apply {
                setTitle("感谢即将为快速记账做出贡献!")
                setMessage("可能会有声音哦,注意调节音量")
                setNegativeButton("贡献力量", DismissDialogListener)
            }.show()
        }
        // 日历账单
        requireView().findViewById<LinearLayout>(R.id.llCalendarBill).setOnClickListener {
            startActivity(Intent(requireActivity(), CalendarBillActivity::class.java))
        }
        // 账户
        requireView().findViewById<LinearLayout>(R.id.llAccount).setOnClickListener {
            // The click is logged through EventManager before the screen is launched.
            EventManager.clickAccount()
            val intent = Intent(activity!!, AccountActivity::class.java)
            // The amounts are sent as formatted strings under "expense" and "income"; an unset
            // value is formatted as 0.0.
            intent.putExtra("expense", formatMoney(mainModel.score.value ?: 0.0))
            intent.putExtra("income", formatMoney(mainModel.balance.value ?: 0.0))
            startActivity(intent)
        }
        // 个人设置
        requireView().findViewById<ImageView>(R.id.ivSetting).setOnClickListener {
            EventManager.clickSetting()
            startActivity(Intent(activity!!, SettingActivity::class.java))
        }
        // 推送消息
        requireView().findViewById<ImageView>(R.id.ivNotification).setOnClickListener {
            startActivity(Intent(activity!!, PushMsgActivity::class.java))
        }
        // 女生帮助
        requireView().findViewById<LinearLayout>(R.id.llGirl).setOnClickListener {
            startActivity(Intent(activity!!, GirlHelpActivity::class.java))
        }
        // 意见反馈
        requireView().findViewById<LinearLayout>(R.id.llFeedback).setOnClickListener {
            EventManager.clickFeedback()
            startActivity(Intent(activity!!, FeedbackListActivity::class.java))
        }
        // 账号安全
        requireView().findViewById<LinearLayout>(R.id.llSecurity).setOnClickListener {
            EventManager.clickSecurity()
            startActivity(Intent(activity!!, SecurityActivity::class.java))
        }
        // 开屏设置
        requireView().findViewById<LinearLayout>(R.id.llSplash).setOnClickListener {
            startActivity(Intent(activity!!, SplashSettingActivity::class.java))
        }
        // 年账单
        requireView().findViewById<LinearLayout>(R.id.llYearBill).setOnClickListener {
            startActivity(Intent(activity!!, YearBillActivity::class.java))
        }
        // 个人信息
        requireView().findViewById<ConstraintLayout>(R.id.vBg).setOnClickListener {
            EventManager.clickPersonInfo()
            // On API 21 and up the avatar is a shared element named "ivAvatar", so the target
            // activity needs a view with the same transition name for the animation to match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity!!, PersonInfoActivity::class.java)
                val options =
                    ActivityOptions.makeSceneTransitionAnimation(
                        activity!!, requireView().findViewById<ImageView>(R.id.ivAvatar), "ivAvatar")
                startActivity(intent, options.toBundle())
            } else {
                startActivity(Intent(activity!!, PersonInfoActivity::class.java))
            }
        }
        // 查看头像
        requireView().findViewById<ImageView>(R.id.ivAvatar).setOnClickListener {
            // With no avatar URL, the tap is passed to the profile card's handler, so
            // PersonInfoActivity opens instead of the photo viewer.
            if (BaseApplication.user?.avatarUrl.isNullOrEmpty()) {
                requireView().findViewById<ConstraintLayout>(R.id.vBg).performClick()
                return@setOnClickListener
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = Intent(activity!!, PhotoSeeActivity::class.java)
                // A missing URL is sent as an empty string rather than null.
                intent.putExtra("url", BaseApplication.user?.avatarUrl ?: "")
                val options =
                    ActivityOptions.makeSceneTransitionAnimation(activity!!, requireView().findViewById<ImageView>(R.id.ivAvatar), "ivAvatar")
                startActivity(intent, options.toBundle())
            } else {
                startActivity(Intent(activity!!, PhotoSeeActivity::class.java))
            }
        }
        // 排名
        requireView().findViewById<TextView>(R.id.tvRank).setOnClickListener {
            // Forwards to tvRankHint, so both rank views open RankActivity through one handler.
            requireView().findViewById<TextView>(R.id.tvRankHint).performClick()
        }
        requireView().findViewById<TextView>(R.id.tvRankHint).setOnClickListener {
            startActivity(Intent(activity!!, RankActivity::class.java))
        }
        // 数据中心
        requireView().findViewById<LinearLayout>(R.id.llDataCenter).setOnClickListener {
            startActivity(Intent(activity!!, DataCenterActivity::class.java))
        }
        // 月账单列表
        requireView().findViewById<LinearLayout>(R.id.llMonthBill).setOnClickListener {
            EventManager.clickMonthBill()
            startActivity(Intent(activity!!, MonthBillListActivity::class.java))
        }
        // 趋势
        requireView().findViewById<LinearLayout>(R.id.llTrend).setOnClickListener {
            EventManager.clickTrend()
            startActivity(Intent(activity!!, TrendActivity::class.java))
        }
        // 常见问题
        requireView().findViewById<ImageView>(R.id.ivQuestion).setOnClickListener {
            startActivity(Intent(requireActivity(), QuestionActivity::class.java))
        }
        // 消费点击事件
        requireView().findViewById<RelativeLayout>(R.id.topMenu).setOnClickListener(NoOpClickListener)
        // 分享
        requireView().findViewById<TextView>(R.id.tvBillNumber).setOnClickListener {
            // tvBillNumber, tvDayHint and tvBillHint all forward to tvCheckDay, so the share
            // screen is built in one place.
            requireView().findViewById<TextView>(R.id.tvCheckDay).performClick()
        }
        requireView().findViewById<TextView>(R.id.tvDayHint).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvCheckDay).performClick()
        }
        requireView().findViewById<TextView>(R.id.tvBillHint).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tvCheckDay).performClick()
        }
        requireView().findViewById<TextView>(R.id.tvCheckDay).setOnClickListener {
            // ShareInfo is built from the text currently on screen, so it carries the values from
            // the last successful load, or the layout defaults if none has succeeded yet.
            val intent = Intent(activity!!, PhotoSaveActivity::class.java)
            intent.putExtra("data",
                ShareInfo(
                    requireView().findViewById<TextView>(R.id.tvName).text.toString(),
                    BaseApplication.user?.avatarUrl ?: "",
                    requireView().findViewById<TextView>(R.id.tvCheckDay).text.toString(),
                    requireView().findViewById<TextView>(R.id.tvBillNumber).text.toString(),
                    requireView().findViewById<TextView>(R.id.tvTotalExpense).text.toString(),
                    BaseApplication.user?.introduce ?: ""
                ))
            startActivity(intent)
        }
    }

    /**
     * The cached user is bound right away; the !! throws if no user is cached when the view is
     * first set up.
     */
    override fun initData() {
        refreshPlaceholder()
        bindUserInfo(BaseApplication.user!!)
    }

    override fun initViews() {
        // Each registration here is matched by the unregister in onDestroyView. EventBus throws if
        // the same subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this)
        // 设置密码
        requireView().findViewById<LinearLayout>(R.id.llPassword).setOnClickListener {
            startActivity(Intent(activity!!, PasswordActivity::class.java))
        }
    }

    /**
     * Unregistering here stops events from reaching handlers that call requireView() after the
     * view is gone.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The status bar colour is applied again on every resume, not once.
        StatusBarUtils.applyStatusBar(
            activity!!.window,
            activity!!.resources.getColor(R.color.white_gray),
            0
        )
        // Both requests are started back to back, and neither callback waits for the other.
        getConfigData()
        getUserInfo()
    }

    private fun refreshPlaceholder() {
    }

    @Subscribe
    fun subscribe(event: CheckMsgEvent) {
        // Only status 0 triggers a reload; any other status is ignored.
        if (event.status == 0) {
            getConfigData()
        }
    }

    @Subscribe
    fun subscribe(event: RankEvent) {
        // A RankEvent reloads the whole config, because the config decides whether the rank row
        // shows and is fetched.
        if (event.status == 0) {
            getConfigData()
        }
    }

    /**
     * A single stateless instance serves every dialog; dialog may be null, so dismiss is called
     * through ?.
     */
    private object DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Setting a click listener makes topMenu clickable, so taps on it are consumed instead of
     * reaching the views beneath it.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Does nothing; only consumes the click.
        }
    }
}
