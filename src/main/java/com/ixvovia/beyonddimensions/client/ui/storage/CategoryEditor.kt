/*
 * Immutable value holding a category editor's fields; as a data class it compares by value and
 * changes through copy().
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import dev.compixel.forge.item.ItemIcon

data class CategoryEditor(
    val index: Int,
    val name: String,
    val icon: ItemIcon?,
    val search: String,
    val matches: Int,
    val keys: List<CategoryKey>,
    val inspected: Int,
    val chips: List<String>,
)
