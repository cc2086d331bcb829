package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.ui.ore.display.OreText
import dev.compixel.ui.theme.LocalColorEditor

@Composable
fun BdHeader(icon: ItemIcon?, title: String, onClose: () -> Unit, tag: String? = null) {
    val openColorEditor = LocalColorEditor.current
    val c = Bd.colors
    Row(
        Modifier
            .fillMaxWidth()
            .height(25.dp)
            .padding(start = 7.dp, top = 2.dp, end = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When icon is null, no icon or spacer is drawn and the title starts at the padding.
        if (icon != null) {
            MinecraftItemIcon(icon, Modifier.size(16.dp))
            Spacer(Modifier.width(5.dp))
        }
        // The weighted inner row takes all leftover width, which pins the palette and close
        // buttons to the right edge.
        Row(
            Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With fill = false the title only takes the width it needs, so the tag sits right
            // after it; when space runs out, the title is shortened with an ellipsis first.
            OreText(title, Modifier.weight(1f, fill = false), color = c[BdColors.Text], maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (tag != null) {
                Spacer(Modifier.width(4.dp))
                // The tag has no ellipsis and keeps its full width; only the title shrinks.
                OreText(tag, color = c[BdColors.Faint], maxLines = 1)
            }
        }
        Spacer(Modifier.width(4.dp))
        // Farb-Editor: nur sichtbar, wenn LocalColorEditor bereitgestellt wird.
        if (openColorEditor != null) {
            BdGlyphButton(BdIcons.Palette, null, openColorEditor, size = 13.dp)
            Spacer(Modifier.width(2.dp))
        }
        BdGlyphButton(BdIcons.Close, null, onClose, size = 13.dp)
    }
}
