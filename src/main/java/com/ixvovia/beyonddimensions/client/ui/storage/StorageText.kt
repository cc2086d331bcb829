/*
 * Collects the storage screen's display strings by calling tr with translation keys when an
 * instance is built, keeping each result in a plain property. Only the category match count is
 * produced on demand, because it takes arguments. The title is stored as given, without
 * translation.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort

/** The storage screen's texts, resolved once. */
internal class StorageText(val title: String) {
    val search = tr("ui.beyonddimensions.storage.search")
    val searchHint = tr("ui.beyonddimensions.storage.search.hint")
    val all = tr("ui.beyonddimensions.storage.all")
    val newCategory = tr("ui.beyonddimensions.storage.category.new")
    val edit = tr("ui.beyonddimensions.storage.category.edit")
    val category = tr("ui.beyonddimensions.storage.category")
    val name = tr("ui.beyonddimensions.storage.category.name")
    val iconHint = tr("ui.beyonddimensions.storage.category.icon")
    val save = tr("ui.beyonddimensions.storage.category.save")
    val delete = tr("ui.beyonddimensions.storage.category.delete")
    val cancel = tr("ui.beyonddimensions.storage.category.cancel")
    val inventory = tr("ui.beyonddimensions.inventory")
    val settings = tr("ui.beyonddimensions.machine.settings")
    val sort = tr("ui.beyonddimensions.storage.sort")
    val secondarySort = tr("ui.beyonddimensions.storage.secondary_sort")
    val reverse = tr("ui.beyonddimensions.storage.reverse")
    val keepSearch = tr("ui.beyonddimensions.storage.keep_search")
    val crafting = tr("ui.beyonddimensions.storage.crafting")
    val clearGrid = tr("ui.beyonddimensions.storage.crafting.clear")
    val resultsTo = tr("ui.beyonddimensions.storage.crafting.results_to")
    /**
     * Order matters here: the first choice reuses the inventory text and the second is the network
     * text.
     */
    val returnChoices = listOf(inventory, tr("ui.beyonddimensions.storage.crafting.network"))
    val keepGrid = tr("ui.beyonddimensions.storage.crafting.keep_grid")
    /**
     * One label per StorageSort constant, in declaration order, so index i labels
     * StorageSort.entries[i]; a constant named FOO_BAR would use the key ending in sort.foo_bar.
     */
    val sorts = StorageSort.entries.map { tr("ui.beyonddimensions.storage.sort." + it.name.lowercase()) }

    /**
     * Resolved again on each call, with both counts passed as format arguments.
     */
    fun matches(matches: Int, inspected: Int) = tr("ui.beyonddimensions.storage.category.matches", matches, inspected)
}
