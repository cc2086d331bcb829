/*
 * Defines the pump screen's actions, whose only kind wraps a setting pick.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

/** 流体泵 UI 交互. */
sealed interface PumpAction {
    data class Setting(val pick: MachineSettingPick) : PumpAction
}
