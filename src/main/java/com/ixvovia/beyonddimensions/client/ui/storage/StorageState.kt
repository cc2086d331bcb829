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

/** The storage screen: the filtered, sorted [entries], the category tabs, the open editor and the sort settings. */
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
)
