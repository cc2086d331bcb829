/*
 * Builds the hopper screen's labels once at construction, taking the title from the caller and
 * every other label from tr().
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr

/** 漏斗 UI 文本: tr() key. */
internal class HopperText(val title: String) {
    val settings: String = tr("ui.beyonddimensions.machine.settings")
    val inventory: String = tr("ui.beyonddimensions.inventory")
    val filters: String = tr("ui.beyonddimensions.machine.filter_slots")
}
