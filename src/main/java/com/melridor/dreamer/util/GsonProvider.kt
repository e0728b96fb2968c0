/*
 * Lazily creates one Gson, keeps it in SpUtil.gson and reuses it afterwards; saveUser writes a
 * user to SpUtil as JSON.
 */
package com.melridor.dreamer.util

import com.google.gson.Gson
import com.melridor.dreamer.bean.User

class GsonProvider {
    companion object {
        fun getGson(): Gson {
            if (SpUtil.gson == null) {
                SpUtil.gson = Gson()
            }
            return SpUtil.gson!!
        }
    }
}

/**
 * 把用户存为 JSON（没有用户时存空串），BaseApplication.user 读的就是这个 key
 */
fun Gson.saveUser(user: User?) {
    SpUtil.putString(SpUtil.userKeyName(), if (user == null) "" else toJson(user))
}
