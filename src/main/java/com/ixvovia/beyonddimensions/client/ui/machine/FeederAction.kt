package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

/** What the Feeder screen can do. */
sealed interface FeederAction {
    /**
     * Carries a setting pick chosen on the Feeder screen.
     */
    data class Setting(val pick: MachineSettingPick) : FeederAction
}
