package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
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

/** A row of bars in a sunken well, one per value; [bar] gives each bar's top and bottom (0 = top, 1 = bottom) and colour. */
@Composable
private fun Chart(values: Int, bar: (Int) -> Triple<Float, Float, Color>, line: Color? = null) {
    val colors = Bd.colors
    Canvas(Modifier.fillMaxWidth().height(24.dp).bdInset(colors)) {
        val inset = 1.dp.toPx()
        val inner = Size(size.width - 2 * inset, size.height - 2 * inset)
        line?.let { drawRect(it, Offset(inset, inset + inner.height / 2), Size(inner.width, 1f)) }
        // Bars sit right-aligned, a fixed 54 to the width, so a short history fills from the right.
        val width = inner.width / 54
        for (index in 0 until values) {
            val (top, bottom, color) = bar(index)
            val x = inset + inner.width - (values - index) * width
            drawRect(color, Offset(x, inset + top * inner.height), Size(maxOf(1f, width - 1f), maxOf(1f, (bottom - top) * inner.height)))
        }
    }
}

class EnergyScreen(menu: NetEnergyMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetEnergyMenu, EnergyState, EnergyAction>(menu, title) {

    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()))
    private val playerSlots = playerSlotIds(menu)
    private val text = EnergyText(title.string)
    private val sides = machineSidesView(menu.be)

    /** Capacity reads "unlimited" at [Long.MAX_VALUE]; what is used, as a share of a limited capacity, is shown beside it. */
    override fun snapshot(): EnergyState {
        val charts = Charts(container.bars())
        val capacity = container.capacity()
        val limited = capacity in 1 until Long.MAX_VALUE
        return EnergyState(
            settings = machineSettingRows(container.machineSettings().snapshot(), sides),
            stored = container.stored(),
            rate = container.rate(),
            capacity = if (limited) formatReadout(capacity) else text.unlimited,
            used = if (limited) "${(container.stored().toDouble() * 100 / capacity).toInt()}%" else null,
            flow = charts.flow,
            peak = charts.peak,
            trend = charts.trend,
            range = charts.range,
        )
    }

    override fun handle(action: EnergyAction) { when (action) {
        is EnergyAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Content(state: EnergyState, slots: ComposeMenuSlots<NetEnergyMenu>) {
        val colors = Bd.colors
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
                        Row(verticalAlignment = Alignment.Bottom) {
                            Column(Modifier.weight(1f)) {
                                OreText(formatReadout(state.stored), color = colors[BdColors.text], maxLines = 1)
                                val tint = if (state.rate > 0) BdColors.online else if (state.rate < 0) BdColors.danger else BdColors.muted
                                OreText((if (state.rate > 0) "+" else "") + formatRate(state.rate.toFloat()) + "/t",
                                    color = colors[tint], maxLines = 1, style = Bd.caption)
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                OreText(state.capacity, color = colors[BdColors.muted], maxLines = 1, style = Bd.caption)
                                state.used?.let { OreText(it, color = colors[BdColors.faint], maxLines = 1, style = Bd.caption) }
                            }
                        }
                        Spacer(Modifier.height(5.dp))
                        // Flow: centred on zero and scaled by the peak, inflow up, outflow down.
                        val peak = state.flow.maxOfOrNull { abs(it) }?.takeIf { it > 0f } ?: 1f
                        Chart(state.flow.size, { i ->
                            val half = state.flow[i] / peak / 2
                            if (half >= 0) Triple(0.5f - half, 0.5f, colors[BdColors.online]) else Triple(0.5f, 0.5f - half, colors[BdColors.danger])
                        }, colors[BdColors.line])
                        OreText(state.peak, color = colors[BdColors.faint], maxLines = 1, style = Bd.caption)
                        Spacer(Modifier.height(3.dp))
                        // Stored: each bar's height between the window's lowest and highest stored energy.
                        val low = state.trend.minOrNull() ?: 0L
                        val span = ((state.trend.maxOrNull() ?: 0L) - low).takeIf { it > 0 }
                        Chart(state.trend.size, { i ->
                            Triple(span?.let { 0.9f - 0.9f * (state.trend[i] - low) / it } ?: 0.5f, 1f, colors[BdColors.accent])
                        })
                        OreText(state.range, color = colors[BdColors.faint], maxLines = 1, style = Bd.caption)
                        Spacer(Modifier.height(7.dp))
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                    BdTabPage(settingsOpen) {
                        BdSectionLabel(text.settings)
                        BdMachineSettings(state.settings, settingsOpen) { send(EnergyAction.Setting(it)) }
                    }
                },
            )
        }
    }
}
