package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

/** 磁力 UI 的 state: 设置行 + 排除名单文本及其提示. */
data class MagnetState(
    val settings: List<MachineSettingRow>,
    val exceptions: String,
    val exceptionsHint: String,
)
