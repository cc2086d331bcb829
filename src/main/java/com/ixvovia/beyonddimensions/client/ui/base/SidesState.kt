package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.common.machine.setting.SideMode

/** The value half of the generic side-configuration panel. */
data class SidesState(
    /** Every face in the layout. */
    val faces: List<SideFace>,
    /** The translated label of every mode offered across [faces]. */
    val modes: Map<SideMode, String>
)
