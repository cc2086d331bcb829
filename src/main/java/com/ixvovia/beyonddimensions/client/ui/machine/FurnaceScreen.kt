/*
 * Converts the net furnace menu's container into a FurnaceState snapshot and draws that state as a
 * tabbed window. The snapshot holds two fractions per lane, one for cooking and one for burning,
 * plus the setting rows. Content builds a main page through Furnace, then any injected pages, then
 * a settings page. A pick on the settings page is sent as FurnaceAction.Setting, and handle passes
 * it on to container.requestSetting. Slot ids, player slots, text and the icon are all computed
 * once when the screen is built.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotGrid
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.MachineSidesView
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
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * The main page: the input and fuel filters side by side; per lane its input slot, burn flames, cook conduit and output
 * slot, with the fuel and fuel return slots beside the lanes; then the inventory.
 */
@Composable
private fun Furnace(state: FurnaceState, ids: FurnaceSlots, playerSlots: List<Int>, text: FurnaceText, slots: ComposeMenuSlots<NetFurnaceMenu>) {
    // Filter row: the input column is 108dp wide and the fuel column 54dp, so the input column is
    // twice as wide.
    Row {
        Column(Modifier.width(108.dp)) {
            BdSectionLabel(text.input)
            Spacer(Modifier.height(3.dp))
            BdSlotGrid(slots, ids.inputFilters, 6)
        }
        Spacer(Modifier.width(8.dp))
        Column(Modifier.width(54.dp)) {
            BdSectionLabel(text.fuel)
            Spacer(Modifier.height(3.dp))
            BdSlotGrid(slots, ids.fuelFilters, 3)
        }
    }
    Spacer(Modifier.height(7.dp))
    BdSectionLabel(text.smelting)
    Spacer(Modifier.height(3.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // Each lane row uses the lane's position i to pick from ids.inputs and ids.outputs, so
            // both lists need at least as many entries as the container reports lanes, or the
            // index lookup throws.
            state.lanes.forEachIndexed { i, lane ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    BdSlot(slots, ids.inputs[i])
                    // The flames flicker as the burn time runs down.
                    Flames(lane.burning, (lane.burning * 1000).toInt(), null)
                    CookConduit(lane.cooking, null)
                    BdSlot(slots, ids.outputs[i])
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        // The fuel storage and fuel return slots sit beside the lane column, and the outer row
        // centers them vertically against it.
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            BdSlot(slots, ids.fuelStorage)
            BdSlot(slots, ids.fuelReturn)
        }
    }
    Spacer(Modifier.height(7.dp))
    BdInventorySection(text.inventory, playerSlots, slots)
}

/**
 * Net furnace screen with a main tab showing the lanes and a settings tab for the machine settings.
 * The header icon falls back to the net furnace block when the menu has no block entity.
 */
internal class FurnaceScreen(
    menu: NetFurnaceMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetFurnaceMenu, FurnaceState, FurnaceAction>(menu, title) {

    private val icon = ItemIcon.snapshot(ItemStack(menu.be?.blockState?.block ?: BDBlocks.NET_FURNACE_BLOCK.get()))
    private val slotIds = FurnaceSlots(menu)
    private val playerSlots = playerSlotIds(menu)
    private val text = FurnaceText(title = title.string)
    /**
     * This may be null when the menu has no usable block entity; every snapshot passes it to
     * machineSettingRows.
     */
    private val sides: MachineSidesView? = machineSidesView(menu.be)

    /**
     * Each lane becomes two fractions from 0 to 1; for example cooking 50 of 200 gives 0.25.
     */
    override fun snapshot(): FurnaceState = FurnaceState(
        lanes = container.lanes().map { Lane(cooking = fraction(it.cooking, it.cookingTotal), burning = fraction(it.burning, it.burningTotal)) },
        settings = machineSettingRows(container.machineSettings().snapshot(), sides),
    )

    /**
     * The total > 0 check avoids dividing by zero, and zero or negative totals give 0. The result
     * is clamped, so value 250 of total 200 gives 1.25 and becomes 1, and a negative value gives
     * 0.
     */
    private fun fraction(value: Int, total: Int): Float = if (total > 0) (value.toFloat() / total).coerceIn(0f, 1f) else 0f

    override fun handle(action: FurnaceAction) {
        // Setting is the only case; the pick's setting and value go straight to the container.
        when (action) {
            is FurnaceAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
        }
    }

    @Composable
    override fun Content(state: FurnaceState, slots: ComposeMenuSlots<NetFurnaceMenu>) {
        // The page selection decides which tab is open; settingsOpen is read once and reused for
        // the rail tab, the settings page and BdMachineSettings.
        val page = rememberPageSelection()
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                modifier = Modifier.width(251.dp).then(slots.areaModifier()),
                header = { BdHeader(icon = icon, title = text.title, onClose = ::requestClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main, onClick = { page.open("main") })
                    InjectedTabs(pages, page)
                },
                settings = { BdRailTab(text.settings, BdIcons.settings, settingsOpen, onClick = { page.open("settings") }) },
            ) {
                // The main page shows only while page.main is set; injected pages come between it
                // and the settings page.
                BdMainPage(page.main) { Furnace(state, slotIds, playerSlots, text, slots) }
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    BdSectionLabel(text.settings)
                    // Each pick from the settings list is wrapped in a FurnaceAction.Setting
                    // before it is sent.
                    BdMachineSettings(state.settings, settingsOpen) { pick -> send(FurnaceAction.Setting(pick)) }
                }
            }
        }
    }
}
