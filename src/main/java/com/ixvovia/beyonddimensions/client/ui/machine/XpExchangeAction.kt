/*
 * SetKeep carries a flag and SetTarget a level, each as a plain data value.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

/** 经验交换屏幕发出的动作：设置保留与设置目标等级。 */
sealed interface XpExchangeAction {
    data class SetKeep(val keep: Boolean) : XpExchangeAction

    data class SetTarget(val level: Int) : XpExchangeAction
}
