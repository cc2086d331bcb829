/*
 * Values the energy screen renders: setting rows, stored amount, rate, preformatted captions,
 * nullable usage text, and chart series.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

data class EnergyState(
    val settings: List<MachineSettingRow>,
    val stored: Long,
    val rate: Double,
    val capacity: String,
    val used: String?,
    val flow: List<Float>,
    val peak: String,
    val trend: List<Long>,
    val range: String,
)
