package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

/** 漏斗 UI 交互. */
sealed interface HopperAction {
    /**
     * The hopper's one interaction: wraps a setting pick so the screen handles it as a hopper
     * action.
     */
    data class Setting(val pick: MachineSettingPick) : HopperAction
}
