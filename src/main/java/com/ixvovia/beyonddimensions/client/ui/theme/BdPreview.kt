/*
 * Renders a static theme gallery that shows the mod's UI kit widgets in one fixed-width window,
 * filled from a BdPreviewContent. BdPreview owns the only interactive state: two toggles, the
 * selected filter segment and a numeric amount. It remembers that state and passes the holders
 * down to BdPreviewWindow, whose controls write back through them, so each change recomposes the
 * gallery. The other callbacks are empty lambdas, so the search field, header, scrollbar, chip and
 * rail tabs render but keep no input. The slot grid reads its icons from content.items by fixed
 * index.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.ixvovia.beyonddimensions.client.ui.base.Legend
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollbar
import com.ixvovia.beyonddimensions.client.ui.kit.BdSearchField
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdSegmented
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.SCROLLBAR_WIDTH
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.kit.bdRaised
import com.ixvovia.beyonddimensions.client.ui.kit.bdScreen
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.machine.CookConduit
import com.ixvovia.beyonddimensions.client.ui.machine.Flames
import dev.compixel.ui.ore.display.OreText
import dev.compixel.ui.theme.ColorValues
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import dev.compixel.forge.item.MinecraftItemIcon
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.graphics.Color
import com.ixvovia.beyonddimensions.client.ui.kit.BdToggle
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode

@Composable
fun BdPreview(content: BdPreviewContent) {
    // The theme's color table, indexed with BdColors keys; BdPreviewWindow receives the same table
    // as its colors argument.
    val c = Bd.colors
    // Gallery interaction controls.
    val off = remember { mutableStateOf(false) }
    // The two toggle states start opposite, so the off and on looks of BdToggle show side by side.
    // remember keeps them across recompositions, but they start over whenever BdPreview leaves and
    // re-enters composition.
    val on = remember { mutableStateOf(true) }
    // Index into content.filters, not a value; 1 selects the second label, which is "Items" with
    // the default list.
    val filter = remember { mutableIntStateOf(1) }
    // Starting value for the number editor, inside the 0L..999L range that the editor is given
    // further down.
    val amount = remember { mutableLongStateOf(64L) }

    // Backdrop-filled, padded container around a fixed-width window.
    Box(
        Modifier
            .background(c[BdColors.backdrop])
            .padding(6.dp),
    ) {
        // BdPreviewWindow is declared as a ColumnScope extension, so it can only be called where
        // the window body supplies that scope.
        BdWindow(Modifier.width(200.dp)) {
            // content.items is passed both inside content and as the separate items list; the slot
            // grid reads only the separate list.
            BdPreviewWindow(content, c, content.items, off, on, filter, amount)
        }
    }
}

@Composable
internal fun PreviewSlot(
    icon: ItemIcon?,
    amount: String,
    marked: Boolean = false,
    hovered: Boolean = false,
) {
    val c = Bd.colors
    // Compact 18dp cell.
    Box(Modifier.size(18.dp)) {
        // OreSlot fills the whole 18dp cell while its background is sized to 16dp, leaving a
        // margin that the amount pill and the corner brackets can overlap.
        OreSlot(
            Modifier.matchParentSize(),
            background = Modifier.size(16.dp),
        ) {
            // Soft marked-slot highlight.
            if (marked) {
                // Declared before the icon, so Compose draws the highlight underneath it and the
                // icon stays fully visible.
                Box(
                    Modifier.matchParentSize().padding(0.dp).background(c[BdColors.markerHi]),
                )
            }
            // For a null icon nothing is drawn here, which is how the empty cells in the grid
            // look.
            ItemIconThing(icon, Modifier.size(16.dp))
        }
        // Amount pill overlaps the bottom-right of the slot.
        if (amount.isNotEmpty()) {
            // An empty amount string means no pill at all, not a pill showing zero; for example,
            // items[2] in the grid is marked but has no count.
            BdAmountPill(
                amount,
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 0.5.dp, bottom = 0.5.dp),
            )
        }
        // Corner brackets on the hovered slot.
        if (hovered) {
            // Declared last in the cell, so the brackets are drawn over both the icon and the
            // amount pill.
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

// Body of the preview window: header, search field, slot rows, settings row, filter, amount editor,
// chip, legend, popover and the side rail of tabs.
@Composable
private fun ColumnScope.BdPreviewWindow(
    content: BdPreviewContent,
    colors: ColorValues,
    items: List<ItemIcon>,
    offState: MutableState<Boolean>,
    onState: MutableState<Boolean>,
    filterState: MutableIntState,
    amountState: MutableLongState,
) {
    BdHeader(content.icon, content.title, {}, "#0001")
    /**
     * This Box stacks the screen column and the tab rail. The rail's Box uses matchParentSize, so
     * it takes the size already measured from the column and never widens or lengthens the layout.
     */
    Box {
        // Modifier order matters here. The 24dp start padding comes before bdScreen, so the screen
        // frame begins to the right of the strip where the 24dp rail sits. The padding after
        // bdScreen then insets the content inside the frame.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp)
                .bdScreen(colors, 3.dp, 2.dp, 3.dp, 3.dp)
                .padding(start = 7.dp, top = 5.dp, end = 7.dp, bottom = 7.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // The empty value and the no-op change callback keep this field empty whatever the
            // user types.
            BdSearchField("", {}, content.search, Modifier.fillMaxWidth())

            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                BdSectionLabel(content.stored)
                Row(verticalAlignment = Alignment.Top) {
                    Box(modifier = Modifier.bdSlotFrame(colors)) {
                        Column {
                            Row {
                                // The grid reads items[0] through items[7], so the list must hold
                                // at least eight icons, or indexing throws
                                // IndexOutOfBoundsException. The first row covers every slot
                                // variant: a plain count, hovered, marked with no count, marked
                                // and hovered, and an empty cell.
                                PreviewSlot(items[0], "64")
                                PreviewSlot(items[1], "1.2K", hovered = true)
                                PreviewSlot(items[2], "", marked = true)
                                PreviewSlot(items[3], "9", marked = true, hovered = true)
                                PreviewSlot(null, "")
                                PreviewSlot(items[4], "3")
                            }
                            Row {
                                PreviewSlot(items[5], "512")
                                PreviewSlot(items[6], "8K")
                                PreviewSlot(items[7], "27")
                                // Three empty cells bring the second row to six, the same width as
                                // the first row, so the slot frame stays rectangular.
                                repeat(3) {
                                    PreviewSlot(null, "")
                                }
                            }
                        }
                    }
                    Spacer(Modifier.width(2.dp))
                    // The no-op callback means dragging the scrollbar changes nothing; it always
                    // shows the same fixed position.
                    BdScrollbar(
                        0,
                        2,
                        5,
                        {},
                        modifier = Modifier.width(SCROLLBAR_WIDTH.dp).height(37.dp),
                    )
                }
            }

            Column {
                // The same kind of line in three text tiers (text, muted and faint), each held to
                // one line.
                OreText(content.body, color = colors.get(BdColors.text), maxLines = 1)
                OreText(content.muted, color = colors.get(BdColors.muted), maxLines = 1, style = Bd.caption)
                OreText(content.faint, color = colors.get(BdColors.faint), maxLines = 1, style = Bd.caption)
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Two status lamps, each a colored square beside a label in the same color; the
                // 6dp spacer separates the pairs.
                Status(colors.get(BdColors.online), content.online)
                Spacer(Modifier.width(6.dp))
                Status(colors.get(BdColors.danger), content.danger)
            }

            BdSettingRow(content.setting, content.settingHint) {
                // The setting row's trailing slot holds two toggles bound to the states remembered
                // in BdPreview.
                settingRowContent(offState, onState)
            }

            // The selected index comes from filterState, and the callback writes the new index
            // back, so a click recomposes this widget with the new segment highlighted.
            BdSegmented(
                content.filters,
                filterState.intValue,
                { filterState.intValue = it },
                Modifier.fillMaxWidth(),
                fill = true,
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The editor shows amountState and writes edits straight back; 0L..999L is the
                // range handed to the editor with each value.
                BdNumberEditor(amountState.longValue, { amountState.longValue = it }, 0L..999L)
                Spacer(Modifier.width(4.dp))
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(18.dp)
                        .bdInset(colors, edge = colors.get(BdColors.lineStrong))
                        .padding(horizontal = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // take(2) and drop(2) split body so that only its first two characters sit on
                    // the selection color, like a text selection in an input. With the default
                    // "Body text", "Bo" is highlighted and "dy text" is plain. A body shorter than
                    // two characters is highlighted whole, and the second text is empty.
                    OreText(
                        content.body.take(2),
                        modifier = Modifier.background(colors.get(BdColors.selection)),
                        color = colors.get(BdColors.text),
                        maxLines = 1,
                    )
                    OreText(content.body.drop(2), color = colors.get(BdColors.text), maxLines = 1)
                }
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                BdChip({}, active = true) {
                    // The chip's own RowScope receiver is passed explicitly as this, because
                    // chipContent takes the scope as a plain parameter.
                    chipContent(content, colors, this)
                }
                Spacer(Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .background(
                            colors.get(BdColors.accentDeep),
                            Bd.chipShape,
                        )
                        .padding(horizontal = 3.dp),
                ) {
                    OreText(content.tag, color = colors.get(BdColors.onAccent), maxLines = 1, style = Bd.caption)
                }
                // The weighted spacer takes all the leftover width, which pushes the conduit and
                // flame indicators to the row's right end.
                Spacer(Modifier.weight(1f))
                CookConduit(0.85f, null)
                Flames(1f, 0, null)
            }

            // Legend gets the side-mode-to-label map from the content as it is.
            Legend(content.sides)

            // A raised surface filled with the popover color, showing a popover's title and hint
            // in place, not as a floating layer.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bdRaised(colors, fill = colors.get(BdColors.popover))
                    .padding(horizontal = 4.dp, vertical = 2.dp),
            ) {
                OreText(content.popover, color = colors.get(BdColors.text), maxLines = 1, style = Bd.caption)
                OreText(content.popoverHint, color = colors.get(BdColors.muted), maxLines = 1, style = Bd.caption)
            }
        }

        Box(modifier = Modifier.matchParentSize()) {
            // The 24dp width matches the start padding of the screen column, and End alignment
            // sets each tab against the screen's left edge.
            Column(
                modifier = Modifier
                    .width(24.dp)
                    .fillMaxHeight()
                    .padding(vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = Alignment.End,
            ) {
                BdRailTab(content.storage, BdIcons.main, selected = true) {}
                BdRailTab(content.crafting, BdIcons.crafting, selected = false) {}
                // The weighted spacer pushes the settings tab to the bottom of the rail, away from
                // the storage and crafting tabs.
                Spacer(Modifier.weight(1f))
                BdRailTab(content.settings, BdIcons.settings, selected = false) {}
            }
        }
    }
}

// Content drawn inside a preview slot: an accent background when marked,
// and the item icon when one is given.
@Composable
private fun BoxScope.PreviewSlotContent(marked: Boolean, colors: ColorValues, icon: ItemIcon?) {
    if (marked) {
        Box(Modifier.matchParentSize().background(colors.get(BdColors.accentSoft)))
    }
    if (icon != null) {
        MinecraftItemIcon(icon, Modifier.fillMaxSize())
    }
}

/** What the gallery shows: its texts, item icons and side-mode names. */
class BdPreviewContent(
    val icon: ItemIcon?,
    val title: String,
    val items: List<ItemIcon>,
    val sides: Map<SideMode, String>,
    val search: String = "Search",
    val stored: String = "Stored",
    val body: String = "Body text",
    val muted: String = "Muted text",
    val faint: String = "Faint text",
    val online: String = "Online",
    val danger: String = "Offline",
    val setting: String = "Setting",
    val settingHint: String = "What the setting does",
    val filters: List<String> = listOf("All", "Items", "Fluids"),
    val chip: String = "Chip",
    val tag: String = "TAG",
    val popover: String = "Popover",
    val popoverHint: String = "A hint in a popover",
    val storage: String = "Storage",
    val crafting: String = "Crafting",
    val settings: String = "Settings",
)

enum class SlotKind { Item, Fluid }

/** The corner of the gallery's flat chips. */
val MaterialTheme.slotCorner: Shapes get() = Shapes(small = RoundedCornerShape(1.dp))

/** An item icon, or nothing for an empty slot. */
@Composable
private fun ItemIconThing(icon: ItemIcon?, modifier: Modifier) {
    // A null icon produces no node at all, so the caller's modifier has no effect in that case.
    if (icon != null) MinecraftItemIcon(icon, modifier)
}

/** A status lamp: a small square in [color] and its label. */
@Composable
private fun Status(color: Color, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Lamp square and label share the same color, so a status reads by hue as well as by text.
        Box(Modifier.size(5.dp).background(color))
        Spacer(Modifier.width(3.dp))
        OreText(text, color = color, maxLines = 1, style = Bd.caption)
    }
}

/** The setting row's controls: one toggle off and one on. */
@Composable
private fun settingRowContent(offState: MutableState<Boolean>, onState: MutableState<Boolean>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Each toggle reads its own state and writes the new value back, so the two change
        // independently.
        BdToggle(offState.value, { offState.value = it })
        Spacer(Modifier.width(3.dp))
        BdToggle(onState.value, { onState.value = it })
    }
}

/** The active chip's label. */
@Composable
private fun chipContent(content: BdPreviewContent, colors: ColorValues, row: RowScope) {
    // The label uses accentDeep, the same color that fills the tag box beside the chip.
    OreText(content.chip, color = colors[BdColors.accentDeep], maxLines = 1, style = Bd.caption)
}
