/*
 * Resolves the server base URL on every call. A non-empty base_url stored in local_data wins;
 * otherwise the app's string resource is used. The value is not cached, so each new call sees a
 * changed setting without a restart. The instance itself is a lazily created singleton.
 */
package com.melridor.dreamer.utils.net

import com.melridor.dreamer.R
import com.melridor.dreamer.util.BaseApplication
import com.melridor.dreamer.utils.getSpValue

/**
 * 服务器地址：设置 local_data 里的 base_url，没有设置时用 R.string.base_url
 */
class BaseUrlHelper private constructor() {
    companion object {
        private val helper by lazy { BaseUrlHelper() }

        fun getInstance(): BaseUrlHelper = helper
    }

    fun getBaseUrl(): String {
        val context = BaseApplication.instance
        // ifEmpty treats a stored empty string the same as no setting.
        return context.getSpValue("base_url", "").ifEmpty { context.getString(R.string.base_url) }
    }
}
