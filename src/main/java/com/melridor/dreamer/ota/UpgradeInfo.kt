package com.melridor.dreamer.ota

import java.io.Serializable

/**
 * 新版本信息；force 为 1 时强制升级
 */
data class UpgradeInfo(
    var version: String = "",
    var title: String = "",
    var time: String = "",
    var feature: String = "",
    var force: Int = 0,
    var url: String = ""
) : Serializable
