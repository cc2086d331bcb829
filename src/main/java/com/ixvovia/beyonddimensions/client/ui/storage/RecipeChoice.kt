package com.ixvovia.beyonddimensions.client.ui.storage

import dev.compixel.forge.item.ItemIcon

/** One recipe matching the crafting grid, shown by its result; [selected] is the one the result slot uses. */
data class RecipeChoice(val icon: ItemIcon, val name: String, val selected: Boolean)
