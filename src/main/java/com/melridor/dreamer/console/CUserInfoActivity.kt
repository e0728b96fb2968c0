/*
 * Loads one user's details for the id passed in the launching intent and fills the profile screen.
 * initData sends the id to ConsoleModel.getUserInfo. The callback casts the result to User and
 * writes the account and device fields into their text views.
 */
package com.melridor.dreamer.console

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.melridor.dreamer.R
import com.melridor.dreamer.activity.BaseActivity
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.model.ConsoleModel

class CUserInfoActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this)[ConsoleModel::class.java] }
    /**
     * If the "id" extra is missing, the id is 0.
     */
    private val targetUserId by lazy { intent.getIntExtra("id", 0) }

    override fun getLayoutId(): Int = R.layout.activity_user

    override fun initData() {
        // The success flag is ignored, so a failed call whose data is not a User makes the cast
        // throw.
        model.getUserInfo(targetUserId) { _, data ->
            bindUser(data as User)
        }
    }

    private fun bindUser(user: User) {
        findViewById<TextView>(R.id.tvUsername).text = "${user.nickname}-${user.id}-${user.sex}"
        findViewById<TextView>(R.id.tvBirthday).text = "生日：${user.birthday}"
        findViewById<TextView>(R.id.tvPhone).text = "${user.username}"
        findViewById<TextView>(R.id.tvEmail).text = "${user.email}"
        findViewById<TextView>(R.id.tvProfile).text = "简介：${user.introduce}"
        // Keeps only the first 10 characters. A null value prints as "null", and a non-null string
        // shorter than 10 characters throws.
        findViewById<TextView>(R.id.tvCreatedTime).text = "注册时间：${user.createdTime?.substring(0, 10)}"
        findViewById<TextView>(R.id.tvUpdateTime).text = "更新时间：${user.updateTime?.substring(0, 10)}"

        // When device is null, each of these labels shows the text "null".
        findViewById<TextView>(R.id.tvVersionCode).text = "APP版本：${user.device?.app_version}"
        findViewById<TextView>(R.id.tvVersionName).text = "外部版本：${user.device?.app_version_name}"
        findViewById<TextView>(R.id.tvSystemVersionCode).text = "系统版本：Android ${user.device?.android_version}"
        findViewById<TextView>(R.id.tvBrand).text = "牌子：${user.device?.phone_brand}"
        findViewById<TextView>(R.id.tvAndroidId).text = "AndroidId：${user.device?.android_id}"
        findViewById<TextView>(R.id.tvUUId).text = "MAC：${user.device?.mac}"
        findViewById<TextView>(R.id.tvChannel).text = "渠道：${user.device?.channel}"
        findViewById<TextView>(R.id.tvServer).text = "机型：${user.device?.phone_model}"
    }

    override fun initIntentData() {}

    override fun initListener() {}

    override fun initView() {}

    override fun releaseResources() {}
}
