package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

/** 泵的界面状态——仅设置栏。 */
public data class PumpState(
    val settings: List<MachineSettingRow>,
)
