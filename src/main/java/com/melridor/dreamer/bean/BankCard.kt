package com.melridor.dreamer.bean

/**
 * 右侧弹窗里的银行卡，显示名字
 */
class BankCard(var name: String) : RightBean(name)
