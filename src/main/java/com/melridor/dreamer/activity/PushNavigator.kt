/*
 * Routes a push notification to a screen. When login checks apply, it first copies the stored
 * token and user into BaseApplication, so the session is restored before any page opens. With
 * checks on and no stored token, it opens LoginActivity; otherwise it picks a target activity from
 * the push action.
 */
package com.melridor.dreamer.activity

import android.content.Context
import android.content.Intent
import com.google.gson.reflect.TypeToken
import com.melridor.dreamer.auth.LoginActivity
import com.melridor.dreamer.bean.Extra
import com.melridor.dreamer.bean.User
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.util.GsonProvider
import com.melridor.dreamer.util.SpUtil

/**
 * 根据推送附带的 action 跳转到对应页面
 */
object PushNavigator {


    /**
     * 目标页收到的 "from" 参数：skipLoginCheck 为 true 时为 ""，否则为 "push"
     * @param skipLoginCheck 为 true 时不读取本地登录信息，也不检查 token，直接按 action 跳转
     */
    fun openPushTarget(context: Context, extraData: Extra, skipLoginCheck: Boolean) {
        val from = if (skipLoginCheck) "" else "push"
        val token = SpUtil.prefs.getString(SpUtil.prefs.tokenKey())
        // The session is restored only when a token is stored and checks are on.
        if (token.isNotEmpty() && !skipLoginCheck) {
            val userJson = SpUtil.prefs.getString(SpUtil.prefs.userKey())
            val user = GsonProvider.getGson().fromJson<com.melridor.dreamer.bean.User>(
                userJson, object : TypeToken<com.melridor.dreamer.bean.User>() {}.type)
            // The !! throws NullPointerException if the stored user has no id.
            BaseApplication.userId = user.id!!
            BaseApplication.sessionKey = token
            BaseApplication.user = user
        }
        // With checks on, an empty token opens login instead of the target, and the push action is
        // not followed.
        if (!skipLoginCheck && SpUtil.prefs.getString(SpUtil.prefs.tokenKey()).isEmpty()) {
            val intent = android.content.Intent(context, LoginActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        } else {
            // An action matching none of the branches starts nothing.
            when (extraData.action) {
                "new_msg" -> {
                    val intent = android.content.Intent(context, PushMsgActivity::class.java)
                    intent.putExtra("from", from)
                    context.startActivity(intent)
                }
                "plane" -> {
                    val intent = android.content.Intent(context, WishAddActivity::class.java)
                    // Only the "plane" action forwards extraData.data, as "wish_id".
                    intent.putExtra("wish_id", extraData.data)
                    intent.putExtra("from", from)
                    context.startActivity(intent)
                }
                "add_bill" -> {
                    val intent = android.content.Intent(context, BillAddActivity::class.java)
                    intent.putExtra("from", from)
                    context.startActivity(intent)
                }
            }
        }
    }
}
