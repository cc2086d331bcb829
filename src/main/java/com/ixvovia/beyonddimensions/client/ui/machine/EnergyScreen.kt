/*
 * Screen for the network energy menu. Each snapshot reads the container's current reading and
 * machine settings into an EnergyState. Content draws that state as a tabbed window, and settings
 * picks return through handle as setting requests to the container. The main page shows stored
 * energy against capacity, the signed rate per tick, a flow chart around a middle line, a trend
 * chart scaled between its own lowest and highest values, and the player's inventory. The settings
 * tab is pinned to the bottom of the rail, with injected tabs placed after the main tab.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.machineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.kit.formatReadout
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.ui.ore.display.OreText
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack
import kotlin.math.abs

/** Bars in a well, right-aligned, 54 to the width; [bar] gives a bar's top, bottom (0..1 from the top) and colour. */
@Composable
private fun Chart(bars: Int, line: Color?, bar: (Int) -> Triple<Float, Float, Color>) {
    // The chart has 54 equal slots across the width. Bars fill from the right edge, so fewer than
    // 54 bars leave empty space on the left.
    Canvas(Modifier.fillMaxWidth().height(24.dp).bdInset(Bd.colors)) {
        val w = size.width / 54
        // The optional line is a one-pixel baseline at half height; the flow chart draws its bars
        // above and below it.
        line?.let { drawRect(it, Offset(0f, size.height / 2), Size(size.width, 1f)) }
        for (index in 0 until bars) {
            val (top, bottom, color) = bar(index)
            // Bar i starts at width - (bars - i) * w, so the last bar ends at the right edge.
            // Narrowing by one pixel leaves a gap between bars, and the minimum height of 1 keeps
            // a zero bar visible.
            drawRect(color, Offset(size.width - (bars - index) * w, top * size.height), Size(w - 1f, maxOf(1f, (bottom - top) * size.height)))
        }
    }
}

class EnergyScreen(menu: NetEnergyMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetEnergyMenu, EnergyState, EnergyAction>(menu, title) {

    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()))
    private val playerSlots = playerSlotIds(menu)
    private val text = EnergyText(title.string)
    private val sides = machineSidesView(menu.be)

    override fun snapshot(): EnergyState {
        val reading = container.reading()
        val charts = Charts(reading.bars)
        // Only a capacity from 1 to Long.MAX_VALUE - 1 counts as a real limit. A capacity of 0 or
        // Long.MAX_VALUE shows the unlimited text and no percentage. The percentage is computed in
        // double so stored * 100 cannot overflow, e.g. 2,500 of 10,000 gives "25%".
        val limited = reading.capacity in 1 until Long.MAX_VALUE
        return EnergyState(machineSettingRows(container.machineSettings().snapshot(), sides), reading.stored, reading.rate,
            if (limited) formatReadout(reading.capacity) else text.unlimited, if (limited) "${(reading.stored * 100.0 / reading.capacity).toInt()}%" else null,
            charts.flow, charts.peak, charts.trend, charts.range)
    }

    /**
     * Setting is the only action kind; its pick goes to the container as a setting plus a value.
     */
    override fun handle(action: EnergyAction) { when (action) {
        is EnergyAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Content(state: EnergyState, slots: ComposeMenuSlots<NetEnergyMenu>) {
        val colors = Bd.colors
        // The selection is remembered across recompositions. InjectedTabs hands it to the page
        // host, which turns slot clicks off while any page other than main is open.
        val page = rememberPageSelection()
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                Modifier.width(205.dp).then(slots.areaModifier()),
                header = { BdHeader(icon, text.title, ::requestClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = { BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") } },
                content = {
                    BdMainPage(page.main) {
                        BdSectionLabel(text.network)
                        Spacer(Modifier.height(4.dp))
                        // With a limited capacity this reads e.g. "1.2K / 10K (12%)". When used is
                        // null there is no bracketed part.
                        OreText(formatReadout(state.stored) + " / " + state.capacity + (state.used?.let { " ($it)" } ?: ""), color = colors[BdColors.text])
                        val tint = if (state.rate > 0) BdColors.online else if (state.rate < 0) BdColors.danger else BdColors.muted
                        // A positive rate gets an explicit plus sign. The colour is online above
                        // zero, danger below zero and muted at zero.
                        OreText((if (state.rate > 0) "+" else "") + formatRate(state.rate.toFloat()) + "/t", color = colors[tint], style = Bd.caption)
                        Spacer(Modifier.height(5.dp))
                        // The scale is the largest absolute flow value. It falls back to 1 when
                        // the list is empty or all zero, which avoids dividing by zero.
                        val peak = state.flow.maxOfOrNull { abs(it) }?.takeIf { it > 0f } ?: 1f
                        Chart(state.flow.size, colors[BdColors.line]) { i ->
                            val half = state.flow[i] / peak / 2
                            // Each bar runs from the midline toward its sign's side. With a peak
                            // of 100, a flow of 50 gives half 0.25 and a green bar from 0.25 to
                            // 0.5. A flow of -100 gives half -0.5 and a red bar from 0.5 to 1.0.
                            Triple(0.5f - maxOf(half, 0f), 0.5f - minOf(half, 0f), colors[if (half >= 0) BdColors.online else BdColors.danger])
                        }
                        OreText(state.peak, color = colors[BdColors.faint], style = Bd.caption)
                        Spacer(Modifier.height(3.dp))
                        val low = state.trend.minOrNull() ?: 0L
                        // The span is at least 1, so a flat trend does not divide by zero.
                        val span = maxOf(1L, (state.trend.maxOrNull() ?: 0L) - low)
                        // Bars rise from the bottom, scaled between the lowest and highest values.
                        // For the trend [100, 150, 200], the tops are 0.9, 0.45 and 0. The lowest
                        // value still shows a 0.1-high stub.
                        Chart(state.trend.size, null) { i -> Triple(0.9f - 0.9f * (state.trend[i] - low) / span, 1f, colors[BdColors.accent]) }
                        OreText(state.range, color = colors[BdColors.faint], style = Bd.caption)
                        Spacer(Modifier.height(7.dp))
                        // Draws the player's 27 main slots, then the hotbar, below the charts.
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                    BdTabPage(settingsOpen) {
                        BdSectionLabel(text.settings)
                        // Each pick is wrapped as EnergyAction.Setting and sent, and handle then
                        // forwards it to the container.
                        BdMachineSettings(state.settings, settingsOpen) { send(EnergyAction.Setting(it)) }
                    }
                },
            )
        }
    }
}
