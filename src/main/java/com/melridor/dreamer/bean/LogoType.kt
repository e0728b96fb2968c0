/*
 * Fixed set of five logo kinds, with ordinals in declaration order.
 */
package com.melridor.dreamer.bean

/**
 * 数据来源的图标类型
 */
enum class LogoType {
    AI_QI_YI, TEN_XUN, YOU_KU, WEI_BO, WIFI
}
