/*
 * Lists the two actions the stock emitter screen sends: a new threshold number, or a chosen
 * machine setting value.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

/** 库存发射器界面动作：阈值数字 / 设置旋钮。 */
public sealed interface StockEmitterAction {
    public data class Threshold(val value: Long) : StockEmitterAction

    public data class Setting(val pick: MachineSettingPick) : StockEmitterAction
}
