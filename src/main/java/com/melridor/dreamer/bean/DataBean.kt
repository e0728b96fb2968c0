/*
 * Maps a LogoType to a mipmap icon resource id.
 */
package com.melridor.dreamer.bean

import com.melridor.dreamer.R

/**
 * Five LogoType values get their own icon; any other value falls back to R.mipmap.ic_data.
 */
fun getImageRes(type: LogoType): Int {
    return when (type) {
        LogoType.AI_QI_YI -> R.mipmap.ic_aiqiyi
        LogoType.TEN_XUN -> R.mipmap.ic_tenxun
        LogoType.YOU_KU -> R.mipmap.ic_youku
        LogoType.WEI_BO -> R.mipmap.ic_weibo
        LogoType.WIFI -> R.mipmap.ic_wifi
        else -> R.mipmap.ic_data
    }
}
