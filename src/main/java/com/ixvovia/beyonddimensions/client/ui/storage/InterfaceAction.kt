/*
 * Sealed action type whose one shown variant, Setting, wraps a chosen MachineSettingPick.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

sealed interface InterfaceAction {
    data class Setting(
        val pick: MachineSettingPick,
    ) : InterfaceAction
}
