package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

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
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.kit.bdRaised
import com.ixvovia.beyonddimensions.client.ui.kit.bdScreen
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.machine.CookConduit
import com.ixvovia.beyonddimensions.client.ui.machine.Flames

import dev.compixel.forge.item.ItemIcon
import dev.compixel.ui.ore.display.OreText
import dev.compixel.ui.theme.ColorValues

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
    Box {
        // The 24.dp start padding comes before bdScreen, so the frame starts 24.dp in and leaves
        // room for the 24.dp-wide rail. The second padding sits inside the frame.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp)
                .bdScreen(colors, 3.dp, 2.dp, 3.dp, 3.dp)
                .padding(start = 7.dp, top = 5.dp, end = 7.dp, bottom = 7.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            BdSearchField("", {}, content.search, Modifier.fillMaxWidth())

            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                BdSectionLabel(content.stored)
                Row(verticalAlignment = Alignment.Top) {
                    Box(modifier = Modifier.bdSlotFrame(colors)) {
                        Column {
                            Row {
                                // items is read at indexes 0 to 7, so the list needs at least
                                // eight entries or this throws IndexOutOfBoundsException.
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
                                // Three empty slots fill the second row out to six, the same count
                                // as the first row, so both rows share one width.
                                repeat(3) {
                                    PreviewSlot(null, "")
                                }
                            }
                        }
                    }
                    Spacer(Modifier.width(2.dp))
                    BdScrollbar(
                        0,
                        2,
                        5,
                        {},
                        modifier = Modifier.width(7.dp).height(37.dp),
                    )
                }
            }

            Column {
                OreText(content.body, color = colors.get(BdColors.text), maxLines = 1)
                OreText(content.muted, color = colors.get(BdColors.muted), maxLines = 1, style = Bd.caption)
                OreText(content.faint, color = colors.get(BdColors.faint), maxLines = 1, style = Bd.caption)
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Status(colors.get(BdColors.online), content.online)
                Spacer(Modifier.width(6.dp))
                Status(colors.get(BdColors.danger), content.danger)
            }

            BdSettingRow(content.setting, content.settingHint) {
                settingRowContent(offState, onState)
            }

            // filterState holds the index of the selected entry in content.filters, and the
            // callback writes the chosen index back.
            BdSegmented(
                content.filters,
                filterState.intValue,
                { filterState.intValue = it },
                Modifier.fillMaxWidth(),
                fill = true,
            )

            Row(verticalAlignment = Alignment.CenterVertically) {
                // The editor is bounded to 0..999 inclusive, and edits are written straight back
                // to amountState.
                BdNumberEditor(amountState.longValue, { amountState.longValue = it }, 0L..999L)
                Spacer(Modifier.width(4.dp))
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(18.dp)
                        .bdInset(colors, border = colors.get(BdColors.lineStrong))
                        .padding(horizontal = 5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Only the first two characters of body get the selection background. take and
                    // drop never throw, so a body shorter than two characters shows whole as
                    // selected, with an empty tail.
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
                // The weighted spacer takes the leftover width and pushes the conduit and flames
                // to the right end of the row.
                Spacer(Modifier.weight(1f))
                CookConduit(0.85f, null)
                Flames(1f, 0, null)
            }

            Legend(content.sides)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bdRaised(colors, face = colors.get(BdColors.popover))
                    .padding(horizontal = 4.dp, vertical = 2.dp),
            ) {
                OreText(content.popover, color = colors.get(BdColors.text), maxLines = 1, style = Bd.caption)
                OreText(content.popoverHint, color = colors.get(BdColors.muted), maxLines = 1, style = Bd.caption)
            }
        }

        // The rail overlays the body. matchParentSize takes the size of the body Column without
        // changing it, so the rail's height follows the body's. Being declared second, the rail
        // draws on top.
        Box(modifier = Modifier.matchParentSize()) {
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
                // The weighted spacer takes the leftover height and pushes the settings tab to the
                // bottom of the rail.
                Spacer(Modifier.weight(1f))
                BdRailTab(content.settings, BdIcons.settings, selected = false) {}
            }
        }
    }
}
