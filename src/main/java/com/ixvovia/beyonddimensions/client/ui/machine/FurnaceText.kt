/*
 * Looks up every furnace label through tr() once, when the object is built; only the title comes
 * from the caller.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr

/**
 * 熔炉 UI 文本: tr() key。
 *
 * @param title 标题翻译本地化
 */
internal class FurnaceText(val title: String) {
    /**
     * The settings and inventory keys are the same ones the hopper and magnet texts use.
     */
    val settings: String = tr("ui.beyonddimensions.machine.settings")
    val inventory: String = tr("ui.beyonddimensions.inventory")
    val input: String = tr("ui.beyonddimensions.furnace.input")
    val fuel: String = tr("ui.beyonddimensions.furnace.fuel")
    val smelting: String = tr("ui.beyonddimensions.furnace.smelting")
}
