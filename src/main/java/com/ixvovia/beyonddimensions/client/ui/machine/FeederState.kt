package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow

/** Everything the Feeder screen renders. */
data class FeederState(val settings: List<MachineSettingRow>)
