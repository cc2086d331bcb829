package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import dev.compixel.forge.item.ItemIcon
import net.minecraft.resources.ResourceLocation

/** One face of the generic side-configuration panel. */
data class SideFace(
    /** The registry id of the setting this face edits. */
    val setting: ResourceLocation,
    /** The face's column in the d-pad grid. */
    val column: Int,
    /** The face's row in the d-pad grid. */
    val row: Int,
    /** The face's label, including the neighbouring block's name when there is one. */
    val title: String,
    /** Its valid modes: exactly the options of the [com.ixvovia.beyonddimensions.api.machine.SettingEditor.Choice] behind it. */
    val options: List<SideMode>,
    /** The index of the current one in [options]. */
    val selected: Int,
    /** False while the setting is locked, disabling the selector. */
    val enabled: Boolean,
    /** The icon of the block in the facing cell, or null when that block has no item. */
    val neighbor: ItemIcon?
)
