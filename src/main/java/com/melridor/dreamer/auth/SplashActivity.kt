/*
 * Runs the launch screen. It restores a saved login session into BaseApplication and seeds the
 * local database with default item types and tags on a background coroutine. It then either shows
 * a server-supplied splash image behind a skippable countdown or moves straight on to the main or
 * login screen. checkLoginState sets the isLoggedIn flag once, and fetchSplashConfig and
 * navigateNext both read it, so they must run after it. The activity registers with EventBus in
 * initView and unregisters in onDestroy, so a ServerEvent can reveal the error group while this
 * screen is alive.
 */
package com.melridor.dreamer.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.transition.Slide
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.reflect.TypeToken
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.activity.MainActivity
import com.melridor.dreamer.bean.ItemTypeEntity
import com.melridor.dreamer.bean.Result
import com.melridor.dreamer.bean.ServerEvent
import com.melridor.dreamer.bean.SplashVip
import com.melridor.dreamer.bean.TagEntity
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.database.dao.TagDao
import com.melridor.dreamer.model.SettingModel
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.RetrofitClient
import com.melridor.dreamer.util.SpUtil
import com.melridor.dreamer.util.StatusBarUtils
import com.melridor.dreamer.util.ToastUtils
import com.melridor.dreamer.utils.DeviceUtils
import com.melridor.dreamer.utils.EventManager
import com.melridor.dreamer.utils.GlideUtil
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SplashActivity : BaseActivity() {
    /**
     * A singleton callback handed to RetrofitClient.request by uploadDeviceInfo. It only logs the
     * result message, so whether the upload succeeds never changes navigation.
     */
    private object MessageConsumer : Consumer<Result<Any>> {
        override fun accept(result: Result<Any>) {
            ToastUtils.logInfo(result.message)
        }
    }
    /**
     * Set only in checkLoginState, from whether a session key is stored. It is false until then,
     * so navigateNext called before checkLoginState would route to login.
     */
    private var isLoggedIn: Boolean = false
    /**
     * Stays null until startCountdown runs. The skip listener uses ?.cancel(), so a tap before any
     * countdown exists just navigates.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Created lazily on first use in fetchSplashConfig. ViewModelProvider(this) scopes it to this
     * activity.
     */
    private val settingModel: SettingModel by lazy {
        ViewModelProvider(this).get(SettingModel::class.java)
    }
    /**
     * Chooses between the config image and the plain splash image in fetchSplashConfig. It is
     * computed in checkLoginState, which runs before the config request is made.
     */
    private var useConfigSplash = false
    /**
     * Countdown length in milliseconds. It defaults to 2000 and is replaced in initView by the
     * stored "splash_time" value.
     */
    private var splashTime = 2000L

    override fun getLayoutId(): Int = R.layout.activity_splash

    @SuppressLint("CheckResult")
    override fun applyStatusBar() {
        // EventManager.init() is called first here, before the status bar is styled.
        EventManager.init()
        // 设置沉浸式状态栏样式
        StatusBarUtils.applyStatusBar(window,resources.getColor(R.color.colorWhite),1)
        // Dark status bar font keeps the icons readable against the white colour set on the line
        // above.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
    }


    override fun initView() {
        EventBus.getDefault().register(this)
        // Falls back to 2000 ms when no "splash_time" value has been stored.
        splashTime = this.getSpValue("splash_time",2000L)
        // Only launches a background coroutine and returns at once, so database seeding runs
        // alongside the login check and splash request rather than before them.
        initItemTypes()
    }

    override fun beforeCreate() {
        // requestFeature must be called before the content view is set, which is why this runs in
        // beforeCreate rather than initView.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        val slide = Slide(Gravity.LEFT)
        // The exit transition slides toward the left edge over 1000 ms.
        slide.duration = 1000
        window.exitTransition = slide
    }

    /**
     * This screen reads no intent extras.
     */
    override fun initIntentData() {}

    override fun initData() {
        checkLoginState()
    }

    // 检查登录状态
    private fun checkLoginState() {
        // A non-empty session key is the only test for being logged in. The stored user JSON is
        // parsed only in that case.
        val sessionKey = SpUtil.getString(SpUtil.sessionKeyName())
        if (sessionKey.isEmpty()) {
            isLoggedIn = false
        } else {
            isLoggedIn = true
            val userKey = SpUtil.getString(SpUtil.userKeyName())
            val userType = object : TypeToken<User?>() {
            }.type
            // Requires the stored user string to parse into a User with a non-null id. Otherwise
            // the cast or the !! on the next line throws during startup.
            val user: User = GsonProvider.getGson().fromJson(userKey, userType) as User
            BaseApplication.userId = user.id!!
            BaseApplication.sessionKey = sessionKey
            BaseApplication.user = user
            // Only logged-in sessions report device details. The call does not block the splash
            // flow.
            uploadDeviceInfo()
        }
        val splashB = SpUtil.getString("default_splash")
        // An empty value counts as true. For example, "" → true, "true" → true, and "false" or any
        // other string → false.
        useConfigSplash  =  splashB.isEmpty() || splashB == "true"

        val showSplash = SpUtil.getString("splash")
        // Any value other than exactly "true", including an empty or missing one, fetches the
        // splash config. Only "true" skips straight to navigateNext.
        if(showSplash != "true"){
            fetchSplashConfig()
        } else {
            navigateNext()
        }

    }

    private fun startCountdown() {
        // Ticks every 1000 ms over splashTime. With the default 2000, the first tick arrives with
        // about 2000 ms left and shows "2s".
        countDownTimer = object : CountDownTimer(splashTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 1999 ms left displays as "1s", not "2s".
                val seconds = millisUntilFinished / 1000
                findViewById<TextView>(R.id.tvCountDownTime).text = "${seconds}s"
            }

            override fun onFinish() {
                navigateNext()
                // finish() here also closes the screen on the login route, because navigateToLogin
                // does not finish the activity itself.
                finish()
            }
        }.start()
    }

    // 获取开屏配置
    private fun fetchSplashConfig() {
        // The callback receives a success flag and a payload. On success the payload is cast to
        // SplashVip, so any other type would throw here.
        settingModel.getSplashConfigV2 { success, data ->
            if (success) {
                val splashData = data as SplashVip
                // Only a non-empty splash URL leads to the ad layout and countdown. A null or
                // empty URL, like a failed request, shows the logo and navigates at once with no
                // countdown.
                if (!splashData.splash.isNullOrEmpty()) {
                    showAdLayout()
                    // 加载图片
                    if(splashData.position == 0){
                        // Overwrites splash with the chosen URL, so the copy saved on the user
                        // below is the image that was actually shown.
                        splashData.splash = if (useConfigSplash) splashData.configSplash  else splashData.splash
                        GlideUtil.loadImage(this, splashData.splash, findViewById<ImageView>(R.id.ivSplash),0)
                    }else if(splashData.position ==1){
                        splashData.splash = if (useConfigSplash) splashData.configSplash  else splashData.splash
                        GlideUtil.loadImage(this, splashData.splash, findViewById<ImageView>(R.id.ivSplashMiddle),0)
                    }
                    // Copies both image URLs onto the cached user only for a restored session. A
                    // null BaseApplication.user is skipped by the safe calls.
                    if (isLoggedIn) {
                        val user = BaseApplication.user
                        user?.splash = splashData.splash
                        user?.configSplash = splashData.configSplash
                        BaseApplication.user = user
                    }
                    // The countdown label is made fully opaque just before the timer starts
                    // updating it.
                    findViewById<TextView>(R.id.tvCountDownTime).alpha = 1f
                    startCountdown()
                } else {
                    // An empty splash and a failed request (below) take the same path: logo
                    // layout, then immediate navigation.
                    showLogoLayout()
                    navigateNext()
                }
            }else{
                showLogoLayout()
                navigateNext()
            }
        }
    }

    private fun initItemTypes() {
        // GlobalScope is not tied to this activity, so seeding keeps running on the IO dispatcher
        // after the splash screen finishes.
        GlobalScope.launch(Dispatchers.IO) {
            val itemTypeDao = BaseApplication.database.itemTypeDao()
            val versionCode = DeviceUtils.getAPPVersionCode()
            // 版本号不大于 19 时清理之前的数据
            if (versionCode.toInt() <= 19) {
                val itemTypes = itemTypeDao.getItemTypesSorted()
                itemTypeDao.deleteItemTypes(itemTypes)
            }
            // 检查是否已经插入过默认类型
            val itemTypes = itemTypeDao.getItemTypesByType(0)
            // Any existing row from getItemTypesByType(0) means seeding already happened, and the
            // whole block returns, tags included. Both null and empty results lead to seeding.
            if (itemTypes?.isNotEmpty() == true) {
                return@launch
            }

            // 默认标签
            val tagDao = BaseApplication.database.tagDao()
            // Tags are inserted before item types. addDefaultTags has its own emptiness guard, so
            // existing tags are left alone even when item types are seeded.
            addDefaultTags(tagDao)

            // 默认图标
            // 收入
            itemTypeDao.insertItemType(ItemTypeEntity(100, "薪资", 1, 0, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(101, "兼职", 1, 0, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(102, "红包", 1, 0, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(103, "理财", 1, 0, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(105, "其他", 1, 0, -1))
            // 支出
            itemTypeDao.insertItemType(ItemTypeEntity(0, "餐饮", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(3, "交通", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(4, "蔬菜", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(2, "日用", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(6, "零食", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(9, "美妆", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(13, "运动", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(10, "住房", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(7, "服饰", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(8, "娱乐", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(20, "数码", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(21, "医疗", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(22, "宠物", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(23, "旅行", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(24, "孩子", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(25, "长辈", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(26, "水果", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(27, "学习", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(28, "烟酒茶", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(29, "礼物", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(30, "捐赠", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(31, "快递", 0, 1, -1))
            itemTypeDao.insertItemType(ItemTypeEntity(1, "其他", 0, 1, -1))
            // 饮食
            for (i in 200..219) {
                // Ranges are inclusive, so 200..219 inserts 20 rows. Each loop group passes its
                // own fourth argument (0 to 12, then 800) through the four-argument constructor,
                // and no two groups share an id.
                itemTypeDao.insertItemType(ItemTypeEntity(i, "饮食", 0, 0))
            }
            // 家居
            for (i in 220..234) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "家居", 0, 1))
            }
            // 学习
            for (i in 240..250) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "学习", 0, 2))
            }
            // 交通
            for (i in 260..275) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "交通", 0, 3))
            }
            // 娱乐
            for (i in 280..298) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "娱乐", 0, 4))
            }
            // 医疗
            for (i in 300..309) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "医疗", 0, 5))
            }
            // 购物
            for (i in 320..348) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "购物", 0, 6))
            }
            // 生活
            for (i in 360..372) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "生活", 0, 7))
            }
            // 个人
            for (i in 380..390) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "个人", 0, 8))
            }
            // 家庭
            for (i in 400..409) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "家庭", 0, 9))
            }
            // 锻炼
            for (i in 420..432) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "锻炼", 0, 10))
            }
            // 办公
            for (i in 440..448) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "办公", 0, 11))
            }
            // 其他
            for (i in 460..466) {
                itemTypeDao.insertItemType(ItemTypeEntity(i, "其他", 0, 12))
            }
            // 收入
            for (i in 800..809) {
                // 800..809 inserts ten rows. Their ids lie above every other range in this method,
                // so they cannot collide with the rows inserted before them.
                itemTypeDao.insertItemType(ItemTypeEntity(i, "收入", 0, 800))
            }
        }
    }


    /**
     * Runs on the IO coroutine started by initItemTypes. If any tag already exists, nothing is
     * inserted and app_version is not written.
     */
    private fun addDefaultTags(tagDao: TagDao) {
        val tags = tagDao.getAllTags()
        if (tags?.isNotEmpty() == true) {
            return
        }
        // 餐饮标签
        tagDao.insertTag(TagEntity("早餐", 0))
        tagDao.insertTag(TagEntity("午餐", 0))
        tagDao.insertTag(TagEntity("晚餐", 0))
        tagDao.insertTag(TagEntity("宵夜", 0))
        tagDao.insertTag(TagEntity("外卖", 0))
        tagDao.insertTag(TagEntity("馆子", 0))
        tagDao.insertTag(TagEntity("牛奶", 0))
        tagDao.insertTag(TagEntity("面包", 0))
        tagDao.insertTag(TagEntity("蛋糕", 0))
        // 交通标签
        tagDao.insertTag(TagEntity("地铁", 3))
        tagDao.insertTag(TagEntity("公交", 3))
        tagDao.insertTag(TagEntity("打车", 3))
        tagDao.insertTag(TagEntity("骑车", 3))
        tagDao.insertTag(TagEntity("摩的", 3))
        tagDao.insertTag(TagEntity("高铁", 3))
        tagDao.insertTag(TagEntity("飞机", 3))
        tagDao.insertTag(TagEntity("加油", 3))
        tagDao.insertTag(TagEntity("停车费", 3))
        tagDao.insertTag(TagEntity("过路费", 3))
        tagDao.insertTag(TagEntity("加油", 3))
        // 蔬菜标签
        tagDao.insertTag(TagEntity("青菜",4))
        tagDao.insertTag(TagEntity("猪肉", 4))
        tagDao.insertTag(TagEntity("海鲜", 4))
        tagDao.insertTag(TagEntity("家禽", 4))
        tagDao.insertTag(TagEntity("鸡蛋", 4))
        // 日用标签
        tagDao.insertTag(TagEntity("超市", 2))
        tagDao.insertTag(TagEntity("纸巾", 2))
        tagDao.insertTag(TagEntity("杯子", 2))
        tagDao.insertTag(TagEntity("牙膏", 2))
        tagDao.insertTag(TagEntity("毛巾", 2))
        tagDao.insertTag(TagEntity("牙刷", 2))
        tagDao.insertTag(TagEntity("洗发水", 2))
        tagDao.insertTag(TagEntity("沐浴露", 2))
        tagDao.insertTag(TagEntity("垃圾袋", 2))
        tagDao.insertTag(TagEntity("洗衣液", 2))
        // 零食标签
        tagDao.insertTag(TagEntity("饮料", 6))
        tagDao.insertTag(TagEntity("薯片", 6))
        tagDao.insertTag(TagEntity("瓜子",6))
        tagDao.insertTag(TagEntity("花生", 6))
        tagDao.insertTag(TagEntity("冰淇淋", 6))
        tagDao.insertTag(TagEntity("麻薯", 6))
        tagDao.insertTag(TagEntity("辣条", 6))
        // 美妆标签
        tagDao.insertTag(TagEntity("面膜",9))
        tagDao.insertTag(TagEntity("口红", 9))
        tagDao.insertTag(TagEntity("护肤品", 9))
        tagDao.insertTag(TagEntity("理发", 9))
        tagDao.insertTag(TagEntity("水乳", 9))
        tagDao.insertTag(TagEntity("洗面奶", 9))
        tagDao.insertTag(TagEntity("气垫", 9))
        tagDao.insertTag(TagEntity("香水", 9))
        tagDao.insertTag(TagEntity("护手霜", 9))
        tagDao.insertTag(TagEntity("眼霜",9))
        tagDao.insertTag(TagEntity("眉笔",9))
        tagDao.insertTag(TagEntity("卸妆水", 9))
        tagDao.insertTag(TagEntity("理发", 9))
        tagDao.insertTag(TagEntity("美甲", 9))
        tagDao.insertTag(TagEntity("采耳", 9))

        // 运动标签
        tagDao.insertTag(TagEntity("乒乓", 13))
        tagDao.insertTag(TagEntity("球拍", 13))
        tagDao.insertTag(TagEntity("篮球", 13))
        tagDao.insertTag(TagEntity("哑铃", 13))
        tagDao.insertTag(TagEntity("跑步机", 13))
        tagDao.insertTag(TagEntity("臂力器", 13))
        tagDao.insertTag(TagEntity("跑步机", 13))
        // 居住标签
        tagDao.insertTag(TagEntity("房租", 10))
        tagDao.insertTag(TagEntity("房贷", 10))
        tagDao.insertTag(TagEntity("物业", 10))
        tagDao.insertTag(TagEntity("水电", 10))
        tagDao.insertTag(TagEntity("家私", 10))
        tagDao.insertTag(TagEntity("家电", 10))
        tagDao.insertTag(TagEntity("维修", 10))
        // 服饰标签
        tagDao.insertTag(TagEntity("上衣", 7))
        tagDao.insertTag(TagEntity("裤子", 7))
        tagDao.insertTag(TagEntity("帽子", 7))
        tagDao.insertTag(TagEntity("袜子", 7))
        tagDao.insertTag(TagEntity("内衣", 7))
        tagDao.insertTag(TagEntity("内裤", 7))
        tagDao.insertTag(TagEntity("棉袄", 7))
        tagDao.insertTag(TagEntity("被子", 7))
        // 娱乐标签
        tagDao.insertTag(TagEntity("KTV", 8))
        tagDao.insertTag(TagEntity("电玩", 8))
        tagDao.insertTag(TagEntity("摩天轮", 8))
        tagDao.insertTag(TagEntity("景点", 8))
        tagDao.insertTag(TagEntity("碰碰车", 8))
        tagDao.insertTag(TagEntity("游玩", 8))
        tagDao.insertTag(TagEntity("门票", 8))
        // 数码标签
        tagDao.insertTag(TagEntity("手机", 20))
        tagDao.insertTag(TagEntity("电脑", 20))
        tagDao.insertTag(TagEntity("数据线", 20))
        tagDao.insertTag(TagEntity("插头", 20))
        tagDao.insertTag(TagEntity("耳机", 20))
        tagDao.insertTag(TagEntity("手机壳", 20))
        tagDao.insertTag(TagEntity("钢化膜", 20))
        tagDao.insertTag(TagEntity("音箱", 20))
        tagDao.insertTag(TagEntity("Switch", 20))
        tagDao.insertTag(TagEntity("转接器", 20))
        // 医疗标签
        tagDao.insertTag(TagEntity("挂号", 21))
        tagDao.insertTag(TagEntity("门诊", 21))
        tagDao.insertTag(TagEntity("药费", 21))
        tagDao.insertTag(TagEntity("买药", 21))
        tagDao.insertTag(TagEntity("检查", 21))
        tagDao.insertTag(TagEntity("中药", 21))
        tagDao.insertTag(TagEntity("住院", 21))
        tagDao.insertTag(TagEntity("体检", 21))
        // 宠物标签
        tagDao.insertTag(TagEntity("狗粮", 22))
        tagDao.insertTag(TagEntity("猫粮", 22))
        tagDao.insertTag(TagEntity("猫砂", 22))
        tagDao.insertTag(TagEntity("洗澡", 22))
        tagDao.insertTag(TagEntity("剪毛", 22))
        tagDao.insertTag(TagEntity("看病", 22))
        tagDao.insertTag(TagEntity("玩具", 22))
        tagDao.insertTag(TagEntity("疫苗", 22))
        tagDao.insertTag(TagEntity("驱虫药", 22))
        tagDao.insertTag(TagEntity("衣服", 22))
        tagDao.insertTag(TagEntity("罐头", 22))
        // 旅行标签
        tagDao.insertTag(TagEntity("报团", 23))
        tagDao.insertTag(TagEntity("护照", 23))
        tagDao.insertTag(TagEntity("通行证", 23))
        tagDao.insertTag(TagEntity("代理费", 23))
        tagDao.insertTag(TagEntity("运输费", 23))
        // 孩子标签
        tagDao.insertTag(TagEntity("零花钱", 24))
        tagDao.insertTag(TagEntity("红包", 24))
        tagDao.insertTag(TagEntity("学费", 24))
        tagDao.insertTag(TagEntity("奶粉", 24))
        tagDao.insertTag(TagEntity("奶瓶", 24))
        tagDao.insertTag(TagEntity("纸尿裤", 24))
        // 长辈标签
        tagDao.insertTag(TagEntity("生活费", 25))
        tagDao.insertTag(TagEntity("上交", 25))
        tagDao.insertTag(TagEntity("家用", 25))
        tagDao.insertTag(TagEntity("存款", 25))
        tagDao.insertTag(TagEntity("红包", 25))
        // 水果标签
        tagDao.insertTag(TagEntity("芭乐",26))
        tagDao.insertTag(TagEntity("香蕉",26))
        tagDao.insertTag(TagEntity("草莓",26))
        tagDao.insertTag(TagEntity("西瓜",26))
        tagDao.insertTag(TagEntity("芒果",26))
        tagDao.insertTag(TagEntity("榴莲",26))
        tagDao.insertTag(TagEntity("奇异果",26))
        tagDao.insertTag(TagEntity("梨子",26))
        tagDao.insertTag(TagEntity("苹果",26))
        tagDao.insertTag(TagEntity("葡萄",26))
        tagDao.insertTag(TagEntity("橘子",26))
        // 学习标签
        tagDao.insertTag(TagEntity("书籍",27))
        tagDao.insertTag(TagEntity("学习班",27))
        tagDao.insertTag(TagEntity("文具",27))
        tagDao.insertTag(TagEntity("培训",27))
        tagDao.insertTag(TagEntity("学费",27))
        // 烟酒茶标签
        tagDao.insertTag(TagEntity("香烟",28))
        tagDao.insertTag(TagEntity("酒",28))
        tagDao.insertTag(TagEntity("茶",28))
        // 快递标签
        tagDao.insertTag(TagEntity("顺丰",31))
        tagDao.insertTag(TagEntity("韵达",31))
        tagDao.insertTag(TagEntity("圆通",31))
        tagDao.insertTag(TagEntity("中通",31))
        tagDao.insertTag(TagEntity("邮政",31))
        tagDao.insertTag(TagEntity("京东",31))
        tagDao.insertTag(TagEntity("百世",31))
        // 礼物标签
        tagDao.insertTag(TagEntity("朋友",29))
        tagDao.insertTag(TagEntity("亲戚",29))
        tagDao.insertTag(TagEntity("孩子",29))
        tagDao.insertTag(TagEntity("微信",29))
        // 捐赠标签
        tagDao.insertTag(TagEntity("疫情",30))
        tagDao.insertTag(TagEntity("地震",30))
        tagDao.insertTag(TagEntity("火灾",30))
        // 其他标签
        tagDao.insertTag(TagEntity("丢失",1))

        // 收入标签
        tagDao.insertTag(TagEntity("年终奖",100))
        tagDao.insertTag(TagEntity("加班",100))
        tagDao.insertTag(TagEntity("补贴",100))
        // 兼职标签
        tagDao.insertTag(TagEntity("副业",101))
        tagDao.insertTag(TagEntity("生意",101))
        // 红包标签
        tagDao.insertTag(TagEntity("微信",102))
        tagDao.insertTag(TagEntity("支付宝",102))
        tagDao.insertTag(TagEntity("亲戚",102))
        tagDao.insertTag(TagEntity("父母",102))
        tagDao.insertTag(TagEntity("家人",102))
        // 理财标签
        tagDao.insertTag(TagEntity("利息",103))
        tagDao.insertTag(TagEntity("基金",103))
        tagDao.insertTag(TagEntity("股票",103))
        // 其他标签
        tagDao.insertTag(TagEntity("二手",105))
        tagDao.insertTag(TagEntity("差价",105))
        tagDao.insertTag(TagEntity("利润",105))
        // 失物招领
        tagDao.insertTag(TagEntity("捡到", 104))
        // The app version is recorded only on the path where default tags were freshly inserted.
        val versionCode  = DeviceUtils.getAPPVersionCode()
        // this@SplashActivity is needed because the putSpValue extension is called on the activity
        // as its receiver.
        this@SplashActivity.putSpValue("app_version",versionCode)
    }

    /**
     * Shows the countdown label and bottom logo and hides the logo group. flAd is not touched
     * here, so its visibility stays as the layout defines it.
     */
    private fun showAdLayout(){
        findViewById<TextView>(R.id.tvCountDownTime).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBottomLogo).visibility = View.VISIBLE
        findViewById<Group>(R.id.groupLogo).visibility = View.GONE
    }
    /**
     * The inverse of showAdLayout. It also hides flAd and the countdown label, and a GONE label
     * cannot receive the skip tap.
     */
    private fun showLogoLayout(){
        findViewById<TextView>(R.id.tvCountDownTime).visibility = View.GONE
        findViewById<FrameLayout>(R.id.flAd).visibility = View.GONE

        findViewById<Group>(R.id.groupLogo).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBottomLogo).visibility = View.GONE
    }

    /**
     * The countdown label doubles as the skip button. Cancelling the timer first stops onFinish
     * from navigating a second time.
     */
    override fun initListener() {
        // 立即跳过
        findViewById<TextView>(R.id.tvCountDownTime).setOnClickListener {
            countDownTimer?.cancel()
            navigateNext()
            finish()
        }
    }
    /**
     * Delivered through EventBus; registration happens in initView and is removed in onDestroy.
     */
    @Subscribe
    fun registerErrorEvent(serverEvent: ServerEvent){
        // Only status 1020 is handled, and every other status is ignored. Nothing in this class
        // hides the error group again once it is shown.
        if(serverEvent.status == 1020){
            findViewById<Group>(R.id.groupError).visibility = View.VISIBLE
        }
    }

    /**
     * Starts the login screen but leaves this activity running. The countdown and skip paths call
     * finish() after navigating.
     */
    private fun navigateToLogin() {
        val intent = Intent(this@SplashActivity, LoginActivity::class.java)
        startActivity(intent)
    }

    /**
     * Calls finish() itself, so the main screen replaces the splash on the back stack.
     */
    private fun navigateToMain() {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Depends on isLoggedIn having been set by checkLoginState. Before that, it always chooses
     * login.
     */
    private fun navigateNext() {
        if (isLoggedIn) {
            navigateToMain()
        } else {
            navigateToLogin()
        }
    }

    /**
     * Gathers device and app fields from DeviceUtils and sends them in a single saveDeviceInfo
     * request. MessageConsumer only logs the reply.
     */
    private fun uploadDeviceInfo() {
        val apiService = RetrofitClient.apiService
        val mac = DeviceUtils.getMac()
        val androidId = DeviceUtils.getAndroidId()
        val systemVersion = DeviceUtils.getSystemVersion()
        val systemModel = DeviceUtils.getSystemModel()
        val deviceBrand = DeviceUtils.getDeviceBrand()
        val versionCode = DeviceUtils.getAPPVersionCode()
        val versionName = DeviceUtils.getAPPVersionName()
        val channel = DeviceUtils.getChannel()
        // The argument order must match the saveDeviceInfo signature, which starts with mac and
        // androidId and ends with versionName and channel.
        RetrofitClient.request(apiService.saveDeviceInfo(mac,androidId,systemVersion,systemModel,deviceBrand,versionCode,versionName,channel),
            MessageConsumer
        )
    }


    // 生命周期管理
    override fun onDestroy() {
        // EventBus unregisters after super.onDestroy(), matching the register call in initView.
        super.onDestroy()
        // 及时清理资源
        EventBus.getDefault().unregister(this)
    }

    // 通过自定义 getter 暴露 countDownTimer
    fun getCountDownTimerValue(): CountDownTimer? = countDownTimer

}
