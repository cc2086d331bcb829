/*
 * Calls tr once per key when an instance is built and keeps each result in a field, so these
 * labels are fixed for the instance's lifetime; only the title is passed in rather than looked up.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr

/** 发射器设置页面本地化文本，缓存标题、标签与开关文案。（客户端） */
internal class StockEmitterText(val title: String) {
    val settings = tr("ui.beyonddimensions.machine.settings")

    val inventory = tr("ui.beyonddimensions.inventory")

    val watched = tr("ui.beyonddimensions.emitter.watched")

    val unmarked = tr("ui.beyonddimensions.emitter.unmarked")

    val on = tr("ui.beyonddimensions.emitter.on")

    val off = tr("ui.beyonddimensions.emitter.off")

    val condition = tr("ui.beyonddimensions.emitter.condition")

    val threshold = tr("ui.beyonddimensions.emitter.threshold")
}
