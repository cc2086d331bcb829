package com.ixvovia.beyonddimensions.client.ui.base

import net.minecraft.resources.ResourceLocation

/**
 * One decoded setting for the Machine Settings editor: the setting identity, human
 * title/description, belonging [section] (a heading group, or null for unsectioned settings),
 * and the [control] the screen maps to a widget. [enabled] is false when the row is greyed out.
 */
data class MachineSettingRow(
    val setting: ResourceLocation,
    val title: String,
    val description: String?,
    val control: MachineSettingControl,
    val enabled: Boolean,
    val section: String? = null,
)
