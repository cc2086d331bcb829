/*
 * Pairs each lane's cooking and burning snapshot with the furnace's setting rows.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

data class FurnaceState(val lanes: List<Lane>, val settings: List<MachineSettingRow>)
