package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

/** 发射器设置页面状态，包括库存标记、条件配置与发射状态显示。（客户端） */
data class StockEmitterState(
    val mark: String?,
    val amount: String,
    val threshold: Long,
    val emitting: Boolean,
    val condition: MachineSettingRow?,
    val settings: List<MachineSettingRow>,
)
