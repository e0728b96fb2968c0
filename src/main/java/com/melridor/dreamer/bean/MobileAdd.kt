package com.melridor.dreamer.bean

/**
 * 添加了一个手机（网络）账户
 */
class MobileAdd
