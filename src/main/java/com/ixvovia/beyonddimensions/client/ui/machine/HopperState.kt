package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

/** 漏斗 UI 的 state: 设置行. */
data class HopperState(val settings: List<MachineSettingRow>)
