package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort
import dev.compixel.forge.item.ItemIcon

/** What the storage screen asks for. */
sealed interface StorageAction {
    /** The grid shows [columns] by [rows] entries. */
    data class Viewport(val columns: Int, val rows: Int) : StorageAction

    /**
     * The search text as typed.
     */
    data class Search(val text: String) : StorageAction

    /** A click on the grid: with a carried stack it puts it in, else it takes [entry] (right: half, shift: to the inventory). */
    data class Click(val entry: StorageEntry?, val secondary: Boolean) : StorageAction

    /** Shows only the keys of category [index] (-1: all). */
    data class Tab(val index: Int) : StorageAction

    /** Opens the editor on category [index] (-1: a new one). */
    data class Edit(val index: Int) : StorageAction

    /** The editor's fields changed. */
    data class Draft(val name: String, val icon: ItemIcon?, val search: String) : StorageAction

    /**
     * Stores the draft as a category and selects it.
     */
    data object Save : StorageAction

    /**
     * Removes the edited category. A new, unsaved draft is just closed.
     */
    data object Delete : StorageAction

    /**
     * Drops the draft without saving it.
     */
    data object CloseEditor : StorageAction

    /**
     * A null secondary turns secondary sorting off. Reverse flips the whole order.
     */
    data class Sorting(val sort: StorageSort, val secondary: StorageSort?, val reverse: Boolean) : StorageAction

    /**
     * Whether the search is kept between openings.
     */
    data class KeepSearch(val keep: Boolean) : StorageAction

    /** Shows or hides the crafting panel. */
    data object ToggleCraft : StorageAction

    /**
     * Asks the menu to clear the crafting grid.
     */
    data object ClearGrid : StorageAction

    /** The result slot uses matching recipe [index]. */
    data class PickRecipe(val index: Int) : StorageAction

    /** Shift-clicked results go to the network instead of the inventory. */
    data class ReturnToStorage(val toStorage: Boolean) : StorageAction

    /**
     * Whether the crafting grid is kept.
     */
    data class KeepGrid(val keep: Boolean) : StorageAction
}
