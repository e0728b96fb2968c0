/*
 * Declares shared string constants: setting keys for password protection, notifications and
 * fingerprint login, plus advertising identifiers.
 */
package com.melridor.dreamer.bean

/**
 * 功能描述：常量
 */
//配置
const val PASSWORD_PROTECT = "password_protect"//整体密码保护
/**
 * Each protection switch pairs with its own password key, one for overall use, one for notes.
 */
const val PASSWORD_PROTECT_PASSWORD = "password_protect_password"//密码
const val PASSWORD_NOTE_PROTECT = "password_note_protect"//便签保护
const val PASSWORD_NOTE_PROTECT_PASSWORD = "password_note_protect_password"//便签密码
/**
 * Name and stored string differ; the string value is notification_status.
 */
const val NOTIFICATION_TIPS = "notification_status"//显示在通知栏
const val BILL_MARK_HINT = "bill_mark_hint"//账单标记提示
const val PROTECT_FORCE = "protect_force"//是否强制验证（刷新界面后）
const val FINGER_PRINT = "finger_print"//指纹登录
const val TAKE_RANK = "take_rank"//昨日排行榜

//广告
const val UM_APP_KEY = "YOUR_UM_APP_KEY"
const val UM_APP_SECRET = "YOUR_UM_APP_SECRET"
const val SPLASH_AD = "YOUR_SPLASH_AD_ID"
const val INSERT_AD = "YOUR_INSERT_AD_ID"
const val REWARD_AD = "YOUR_REWARD_AD_ID"
const val BANNER_AD = "YOUR_BANNER_AD_ID"
const val FEED_AD = "YOUR_FEED_AD_ID"

//wx
const val SHOW_WX_GZH = "show_wx_gzh"//显示wx
