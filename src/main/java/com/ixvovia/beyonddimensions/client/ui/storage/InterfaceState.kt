/*
 * Value holding the machine setting rows to display, compared by value.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

data class InterfaceState(
    val settings: List<MachineSettingRow>,
)
