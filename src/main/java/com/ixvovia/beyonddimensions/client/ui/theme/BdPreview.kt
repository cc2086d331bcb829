package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixvovia.beyonddimensions.client.ui.kit.BdAmountPill
import com.ixvovia.beyonddimensions.client.ui.kit.BdWindow
import com.ixvovia.beyonddimensions.client.ui.kit.brackets
import dev.compixel.forge.item.ItemIcon
import dev.compixel.ui.ore.inventory.OreSlot

@Composable
fun BdPreview(content: BdPreviewContent) {
    val c = Bd.colors
    // Gallery interaction controls.
    var off by remember { mutableStateOf(false) }
    // Each state is held by remember, so its value lasts across recompositions.
    var on by remember { mutableStateOf(true) }
    var filter by remember { mutableIntStateOf(1) }
    var amount by remember { mutableLongStateOf(64L) }
    val items = content.items

    // Backdrop-filled, padded container around a fixed-width window.
    Box(
        Modifier
            .background(c[BdColors.backdrop])
            .padding(6.dp),
    ) {
        BdWindow(Modifier.width(200.dp)) {
            // The current state values are passed in, so any change to them recomposes the body.
            bdPreviewContentBody(content, c, items, off, on, filter, amount)
        }
    }
}

@Composable
private fun PreviewSlot(
    icon: ItemIcon,
    amount: String,
    marked: Boolean = false,
    hovered: Boolean = false,
) {
    val c = Bd.colors
    // Compact 18dp cell.
    Box(Modifier.size(18.dp)) {
        // The slot fills the 18dp cell, but its background and icon stay at 16dp.
        OreSlot(
            Modifier.matchParentSize(),
            background = Modifier.size(16.dp),
        ) {
            // Soft marked-slot highlight.
            if (marked) {
                // Drawn before the icon, so the highlight sits behind it rather than tinting it.
                Box(
                    Modifier.matchParentSize().padding(0.dp).background(c[BdColors.markerHi]),
                )
            }
            ItemIconThing(icon, Modifier.size(16.dp))
        }
        // Amount pill overlaps the bottom-right of the slot.
        if (amount.isNotEmpty()) {
            // Declared after OreSlot so the pill draws over the icon. An empty amount shows no
            // pill at all.
            BdAmountPill(
                amount,
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 0.5.dp, bottom = 0.5.dp),
            )
        }
        // Corner brackets on the hovered slot.
        if (hovered) {
            // Declared last so the brackets draw above both the icon and the pill.
            Box(
                Modifier
                    .matchParentSize()
                    .brackets(c[BdColors.marker], arm = 4.dp),
            )
        }
    }
}

@Composable
private fun Chip(label: String, active: Boolean, onClick: () -> Unit) {
    val c = Bd.colors
    // Clip comes before background so the fill follows the rounded shape, and clickable comes
    // before padding so the padded margin also takes clicks.
    Box(
        Modifier
            .clip(MaterialTheme.slotCorner.small)
            .background(if (active) c[BdColors.markerFill] else c[BdColors.wellFill])
            .border(
                1.dp,
                if (active) c[BdColors.marker] else c[BdColors.borderStrong],
                MaterialTheme.slotCorner.small,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 2.dp, vertical = 1.dp),
    ) {
        Text(label, color = if (active) c[BdColors.textRare] else c[BdColors.textDim], fontSize = 3.sp)
    }
}

data class ItemC(val id: String, val count: String = "", val marked: Boolean = false, val fluid: Boolean = false)

private data class SlotContent(val kind: SlotKind, val icon: ItemIcon, val label: String, val hint: String = "")
private data class FluidSlot(val icon: ItemIcon, val amount: String, val marked: Boolean = false)
