/*
 * Builds the client screen for the network hopper menu on top of BdInventoryScreen. snapshot turns
 * the container's machine settings into a HopperState, and Content receives that state to draw a
 * tabbed window. The window has a main page with filter and player slots, any injected pages, and
 * a settings page. A pick on the settings page is wrapped in HopperAction.Setting and passed to
 * send, and handle forwards a Setting action to the container. The icon, slot id lists and text
 * are computed once, when the screen is built.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/**
 * 网络漏斗 Compose 界面：主页展示过滤槽与背包，设置页展示机器设置。
 * 界面文本来自 [HopperText]。
 */
class HopperScreen(
    menu: NetHopperMenu,
    inventory: Inventory,
    title: Component,
) : BdInventoryScreen<NetHopperMenu, HopperState, HopperAction>(menu, title) {
    /**
     * Snapshotted once from a new stack of the hopper block's item, then reused as the header icon
     * on every recomposition.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_HOPPER_BLOCK.get()))
    /**
     * Both slot id lists are read from the menu at construction, so the sections below always show
     * the same slots.
     */
    private val filterSlots = flagSlotIds(menu)
    private val playerSlots = playerSlotIds(menu)
    private val text = HopperText(title.string)

    /**
     * Rebuilds the rows from the container's current settings snapshot on each call; Content
     * receives the result as state.settings.
     */
    override fun snapshot(): HopperState =
        HopperState(machineSettingRows(container.machineSettings().snapshot()))

    /**
     * Passes the picked setting and its value straight to the container.
     */
    override fun handle(action: HopperAction) { when (action) {
        is HopperAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Content(state: HopperState, slots: ComposeMenuSlots<NetHopperMenu>) {
        val page = rememberPageSelection()
        // Read once so the rail tab highlight and the settings page visibility agree within one
        // composition.
        val settingsOpen = page.settings
        BdScreenFrame {
            // Chaining slots.areaModifier after the fixed 205 dp width ties the slot area to this
            // window.
            BdTabbedWindow(
                modifier = Modifier.width(205.dp).then(slots.areaModifier()),
                header = { BdHeader(icon, text.title, ::requestClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = { BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") } },
            ) {
                BdMainPage(page.main) {
                    BdSlotSection(text.filters, filterSlots, slots)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                InjectedPages(pages, page)
                // Each pick from the settings list is sent back as a HopperAction.Setting.
                BdTabPage(settingsOpen) { BdMachineSettings(state.settings, settingsOpen) { send(HopperAction.Setting(it)) } }
            }
        }
    }
}
