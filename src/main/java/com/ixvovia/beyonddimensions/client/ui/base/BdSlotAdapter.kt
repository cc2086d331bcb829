package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import dev.compixel.forge.item.ItemIcon

/**
 * Adapts an [IStackKey] to the shared [ItemIcon], so every key kind can be displayed in an
 * item-style slot.
 *
 * - [ItemStackKey]: snapshot its stack, count normalised to 1.
 * - anything else: draw through the key's own render at the slot origin.
 */
fun resourceIcon(key: IStackKey<*>): ItemIcon = if (key is ItemStackKey) {
    // Count is forced to 1 so the icon looks the same whatever the stored amount; copyStack keeps
    // the key's own stack from being changed.
    ItemIcon.snapshot(key.copyStack().copyWithCount(1))
} else {
    // The key's string form is passed alongside the draw callback, and drawing always starts at
    // offset 0,0.
    ItemIcon.drawn(key.toString()) { graphics -> key.render.render(graphics, key, 0, 0) }
}
