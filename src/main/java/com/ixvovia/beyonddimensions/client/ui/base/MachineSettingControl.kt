package com.ixvovia.beyonddimensions.client.ui.base

/**
 * The decoded value control for one [MachineSettingRow]. A closed set of shapes a setting
 * renders as.
 */
sealed interface MachineSettingControl {
    /** A tappable chip cycling a small fixed option set; [selected] indexes [options]. */
    data class Cycle(val options: List<String>, val selected: Int) : MachineSettingControl

    /** A dropdown for a long option set; [selected] indexes [options]. */
    data class Dropdown(val options: List<String>, val selected: Int) : MachineSettingControl

    /** An inline segmented toggle; [selected] indexes [options]. */
    data class Buttons(val options: List<String>, val selected: Int) : MachineSettingControl

    /** A standalone boolean switch. */
    data class Toggle(val on: Boolean) : MachineSettingControl

    /** A read-only boolean badge. */
    data class Chip(val label: String, val on: Boolean) : MachineSettingControl

    /** A numeric field with its allowed [range]. */
    data class NumberField(val value: Long, val range: LongRange) : MachineSettingControl

    /** A six-face sides grid; [state] is the decoded [SidesState] the screen renders. */
    data class Sides(val state: SidesState) : MachineSettingControl
}
