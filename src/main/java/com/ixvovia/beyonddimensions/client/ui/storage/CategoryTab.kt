/*
 * Tab entry with a name and an optional icon, which may be null.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import dev.compixel.forge.item.ItemIcon

data class CategoryTab(val name: String, val icon: ItemIcon?)
