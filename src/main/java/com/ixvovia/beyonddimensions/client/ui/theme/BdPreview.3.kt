package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.ui.theme.ColorValues

// Content drawn inside a preview slot: an accent background when marked,
// and the item icon when one is given.
@Composable
private fun BoxScope.PreviewSlotContent(marked: Boolean, colors: ColorValues, icon: ItemIcon?) {
    if (marked) {
        // matchParentSize sizes the tint to the slot without changing how the slot itself is
        // measured.
        Box(Modifier.matchParentSize().background(colors.get(BdColors.accentSoft)))
    }
    // Drawn after the tint so the icon sits on top of it, since Box paints children in order.
    if (icon != null) {
        MinecraftItemIcon(icon, Modifier.fillMaxSize())
    }
}
