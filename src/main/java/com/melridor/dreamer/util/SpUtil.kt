/*
 * Each string read or write goes straight to BaseApplication.instance through the
 * getSpValue/putSpValue extensions, so nothing is cached here. A key never written reads back as
 * an empty string. The alias functions each resolve to one of three fixed key names, so a value
 * saved through one alias is read back through any other alias for the same name.
 */
package com.melridor.dreamer.util

import com.google.gson.Gson
import com.melridor.dreamer.utils.getSpValue
import com.melridor.dreamer.utils.putSpValue

/**
 * 字符串设置（登录的 token、用户、手机号等），与 getSpValue/putSpValue 存在同一个 local_data 里。
 * SpUtil.instance 与 SpUtil.prefs 都是它自己，各组 key 名函数给出同一个 key，
 * 登录时存下的会话下次启动时读得到。
 */
object SpUtil {
    var gson: Gson? = null

    val instance: SpUtil
        get() = this

    val prefs: SpUtil
        get() = this

    fun getString(key: String): String {
        return BaseApplication.instance.getSpValue(key, "")
    }

    fun putString(key: String, value: String) {
        BaseApplication.instance.putSpValue(key, value)
    }

    fun getValue(key: String): String = getString(key)

    fun putValue(key: String, value: String) = putString(key, value)

    fun sessionKeyName(): String = "session_key"

    fun userKeyName(): String = "user_key"

    /**
     * tokenKey and getTokenKey both return the session key name, so a token saved under one is
     * found under the other.
     */
    fun tokenKey(): String = sessionKeyName()

    fun userKey(): String = userKeyName()

    fun getTokenKey(): String = sessionKeyName()

    fun getUserKey(): String = userKeyName()

    fun phoneKey(): String = "phone_key"
}
