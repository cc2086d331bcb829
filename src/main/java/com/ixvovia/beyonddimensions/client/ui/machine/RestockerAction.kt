/*
 * Defines the restocker screen's only user action, a chosen machine setting value wrapped as
 * Setting.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick

/** 补货器界面动作：仅设置旋钮。 */
public sealed interface RestockerAction {
    public data class Setting(val pick: MachineSettingPick) : RestockerAction
}
