/*
 * Network magnet screen: snapshot turns the menu's synced machine settings into a MagnetState,
 * Content draws that state in a tabbed Compose window, and handle receives the actions the window
 * sends. The chosen pickup target decides which label and hint the exception grid shows. The main
 * page shows the filter, exception and player slot sections, followed by the injected pages and a
 * settings page. Each settings edit is sent as MagnetAction.Setting and passed to
 * container.requestSetting. The slot id lists and the item icon are built once, when the screen is
 * constructed.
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
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget
import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** 网络磁石界面。 */
class MagnetScreen(menu: NetMagnetMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetMagnetMenu, MagnetState, MagnetAction>(menu, title) {

    /**
     * The header icon is taken once from a fresh stack of the net magnet item, not from any stack
     * in the menu.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDItems.NET_MAGNET_ITEM.get()))
    /**
     * The first [NetMagnetMenu.FILTER_SLOTS] flag slots form the filter grid and the rest form the
     * exception grid, as the menu orders its slots.
     */
    private val filterSlots = flagSlotIds(menu).take(NetMagnetMenu.FILTER_SLOTS)
    private val exceptionSlots = flagSlotIds(menu).drop(NetMagnetMenu.FILTER_SLOTS)
    /**
     * These are the player inventory slot ids, which the main page shows in the last section.
     */
    private val playerSlots = playerSlotIds(menu)

    /**
     * Holds the screen's labels and hints, built from the title's plain string.
     */
    private val text = MagnetText(title.string)

    // 把菜单同步来的机器设置快照拍成带译名的纯数据。
    override fun snapshot(): MagnetState {
        val snapshot = container.machineSettings().snapshot()
        val type = snapshot.machineType()
        // If the snapshot has no machine type, the type has no pickup entry, or valueIn gives
        // null, the elvis falls back to NETWORK_ONLY.
        val pickup = type?.entry(BDMachineSettings.PICKUP_TARGET.get())?.valueIn(snapshot.settings)
            ?: PickupTarget.NETWORK_ONLY
        // When the pickup target prefers the network, the exception grid is labelled toInventory,
        // otherwise toNetwork. getValue throws if exceptionHints has no entry for the chosen
        // target.
        return MagnetState(
            settings = machineSettingRows(snapshot),
            exceptions = if (pickup.prefersNetwork()) text.toInventory else text.toNetwork,
            exceptionsHint = text.exceptionHints.getValue(pickup)
        )
    }

    /**
     * The only action handled is Setting, which forwards the picked setting and its value to the
     * container.
     */
    override fun handle(action: MagnetAction) { when (action) {
        is MagnetAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Content(state: MagnetState, slots: ComposeMenuSlots<NetMagnetMenu>) {
        // The keys "main" and "settings" opened below choose the page, and the selection is
        // remembered across recompositions.
        val page = rememberPageSelection()
        // This one flag drives the settings rail tab, the settings page and BdMachineSettings.
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                modifier = Modifier.width(205.dp).then(slots.areaModifier()),
                header = { BdHeader(icon, text.title, ::requestClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = {
                    BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") }
                }
            ) {
                BdMainPage(page.main) {
                    BdSlotSection(text.filters, filterSlots, slots)
                    // The same 7 dp gap separates each pair of sections.
                    Spacer(Modifier.height(7.dp))
                    BdSlotSection(state.exceptions, exceptionSlots, slots, hint = state.exceptionsHint)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                // 注入的标签页。
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // Each edit made in the settings list becomes a MagnetAction.Setting through
                    // send.
                    BdMachineSettings(state.settings, settingsOpen) { send(MagnetAction.Setting(it)) }
                }
            }
        }
    }
}
