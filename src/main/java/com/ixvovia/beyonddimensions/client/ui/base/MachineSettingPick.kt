package com.ixvovia.beyonddimensions.client.ui.base

import net.minecraft.resources.ResourceLocation

/**
 * The user committing a settings-editor pick: the picked [value] for its [setting].
 */
data class MachineSettingPick(val setting: ResourceLocation, val value: Long)
