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
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** The network restocker's screen: the templates over the equipment they keep, the inventory, and its settings. */
class RestockerScreen(menu: NetRestockerMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetRestockerMenu, RestockerState, RestockerAction>(menu, title) {

    private val icon = ItemIcon.snapshot(ItemStack(BDItems.NET_RESTOCKER_ITEM.get()))
    private val templateSlots = flagSlotIds(menu)
    /** The equipment slots sit between the templates and the inventory, in the templates' order. */
    private val equipmentSlots = (templateSlots.size until menu.inventoryStartIndex).toList()
    private val playerSlots = playerSlotIds(menu)
    private val text = RestockerText(title.string)

    override fun snapshot() = RestockerState(machineSettingRows(container.machineSettings().snapshot()))

    override fun handle(action: RestockerAction) { when (action) {
        is RestockerAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Content(state: RestockerState, slots: ComposeMenuSlots<NetRestockerMenu>) {
        val page = rememberPageSelection()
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
                    BdSlotSection(text.templates, templateSlots, slots)
                    Spacer(Modifier.height(7.dp))
                    BdSlotSection(text.equipment, equipmentSlots, slots)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(text.inventory, playerSlots, slots)
                }
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    BdMachineSettings(state.settings, settingsOpen) { send(RestockerAction.Setting(it)) }
                }
            }
        }
    }
}
