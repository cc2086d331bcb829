/*
 * Pairs a required item icon with a display name, compared by value.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import dev.compixel.forge.item.ItemIcon

data class CategoryKey(val icon: ItemIcon, val name: String)
