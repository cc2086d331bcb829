package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

/** 补货器界面状态快照：只放设置旋钮。 */
public data class RestockerState(
    val settings: List<MachineSettingRow>,
)
