package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey
import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort
import dev.compixel.forge.item.ItemIcon

/** One key of the network as the grid shows it. */
data class StorageEntry(
    val key: IStackKey<*>,
    val icon: ItemIcon,
    val name: String,
    val amount: Long,
    val amountText: String,
    val inserted: Long,
    val modified: Long,
)

/**
 * The storage screen: the filtered, sorted [entries], the category tabs, the open editor and the sort settings; on the
 * crafting menus also [craft], whether its panel is shown and whether the grid is kept on closing.
 */
data class StorageState(
    val entries: List<StorageEntry>,
    val search: String,
    val tabs: List<CategoryTab>,
    val tab: Int,
    val editor: CategoryEditor?,
    val sort: StorageSort,
    val secondary: StorageSort?,
    val reverse: Boolean,
    val keepSearch: Boolean,
    val craft: CraftState? = null,
    val craftOpen: Boolean = false,
    val keepGrid: Boolean = false,
)
