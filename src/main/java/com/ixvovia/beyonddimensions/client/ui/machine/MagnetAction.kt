/*
 * Defines the magnet screen's actions, whose only kind wraps a setting pick.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

/** 磁力 UI 交互. */
sealed interface MagnetAction {
    data class Setting(val pick: MachineSettingPick) : MagnetAction
}
