/*
 * Renders the pump machine's screen and turns the player's settings choices into requests on the
 * container. Each snapshot call reads the container's current machine settings, merges them with
 * the side view into rows, and wraps them in PumpState. Content draws that state in a tabbed
 * window. The main page shows the filter and inventory slots, and the settings tab shows the
 * setting rows. A pick on the settings page goes out through send as PumpAction.Setting, and
 * handle turns that action into container.requestSetting.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.machineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetPumpMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * The Pump screen: filter slots and the player inventory on the main page,
 * machine settings on their own tab.
 */
class PumpScreen(
    menu: NetPumpMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetPumpMenu, PumpState, PumpAction>(menu, title) {

    /**
     * The icon is captured once when the screen is built, from an item stack of the pump block,
     * and is shared by every header draw.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_PUMP_BLOCK.get()))
    /**
     * Filter and player slot ids are resolved once from the menu, so slot layout changes need a
     * new screen.
     */
    private val filterSlots = flagSlotIds(menu)
    private val playerSlots = playerSlotIds(menu)
    private val text = PumpText(title.string)
    /** No view when the client has no block entity for the pump. */
    private val sides = machineSidesView(menu.be)

    /**
     * The rows are rebuilt from a fresh settings snapshot on every call, combined with the side
     * view that was fixed at construction.
     */
    override fun snapshot() =
        PumpState(machineSettingRows(container.machineSettings().snapshot(), sides))

    override fun handle(action: PumpAction) {
        // Setting is the only branch here; it forwards the picked setting and its value unchanged.
        when (action) {
            is PumpAction.Setting -> container.requestSetting(
                action.pick.setting,
                action.pick.value,
            )
        }
    }

    @Composable
    override fun Content(state: PumpState, slots: ComposeMenuSlots<NetPumpMenu>) {
        // page.main and settingsOpen pick which content block is visible; the rail tabs switch
        // them by the keys "main" and "settings".
        val page = rememberPageSelection()
        val settingsOpen = page.settings
        BdScreenFrame {
            // The window is 205 dp wide, and the slot area modifier is chained after the width.
            BdTabbedWindow(
                modifier = Modifier.width(205.dp).then(slots.areaModifier()),
                header = {
                    BdHeader(icon, text.title, ::requestClose)
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = {
                    BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") }
                },
                content = {
                    BdMainPage(page.main) {
                        BdSlotSection(text.filters, filterSlots, slots)
                        // A 7 dp gap separates the filter slots from the inventory slots.
                        Spacer(Modifier.height(7.dp))
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                    BdTabPage(settingsOpen) {
                        BdSectionLabel(text.settings)
                        // The open flag is passed in as well, so the settings widget knows whether
                        // its page is visible.
                        BdMachineSettings(state.settings, settingsOpen) { pick ->
                            send(PumpAction.Setting(pick))
                        }
                    }
                },
            )
        }
    }
}
