/*
 * Shows the net interface menu as a tabbed window with three kinds of page: a main page, pages
 * injected by other code, and a settings page. The main page shows each flag row over its matching
 * stored row, and then the player inventory. The snapshot method reads the container's machine
 * settings and the side view into an InterfaceState. Content draws that state. A setting chosen on
 * the settings page comes back as an InterfaceAction.Setting, and handle forwards it to
 * container.requestSetting.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.BdMachineSettings
import com.ixvovia.beyonddimensions.client.ui.base.BdSlotGrid
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.client.ui.base.machineSidesView
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.resourceSlotIds
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.bdSlotFrame
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

class InterfaceScreen(menu: NetInterfaceBaseMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<NetInterfaceBaseMenu, InterfaceState, InterfaceAction>(menu, title) {

    /**
     * Built once when the screen is constructed, not on every recomposition.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_INTERFACE.get()))
    // Flag slots and stored slots, in rows of 9; each flag row is drawn above its stored row.
    private val flagRows = flagSlotIds(menu).chunked(9)
    /**
     * Content indexes storedRows with each flagRows index, so there must be at least as many
     * stored rows as flag rows. For example, 18 flag ids give two rows, which need stored rows 0
     * and 1.
     */
    private val storedRows = resourceSlotIds(menu).chunked(9)
    private val playerSlots = playerSlotIds(menu)
    private val text = InterfaceText(title.string)
    /**
     * The safe cast gives null when the menu's access object is not a NetInterfaceBlockEntity.
     */
    private val sides = machineSidesView(menu.access as? NetInterfaceBlockEntity)

    /**
     * Rebuilds the settings rows from a fresh snapshot of the container's settings, combined with
     * the side view.
     */
    override fun snapshot(): InterfaceState = InterfaceState(
        machineSettingRows(container.machineSettings().snapshot(), sides),
    )

    /**
     * Setting is the only action kind, so this when has a single branch.
     */
    override fun handle(action: InterfaceAction) { when (action) {
        is InterfaceAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Content(state: InterfaceState, slots: ComposeMenuSlots<NetInterfaceBaseMenu>) {
        // Read once here and passed to every slot frame on the main page.
        val colors = Bd.colors
        val page = rememberPageSelection()
        // The same flag controls the settings rail highlight, whether the settings page is shown,
        // and the settings list.
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                Modifier.width(205.dp).then(slots.areaModifier()),
                header = {
                    BdHeader(icon, text.title, ::requestClose)
                },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = { BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") } },
                content = {
                    BdMainPage(page.main) {
                        BdSectionLabel(text.slots)
                        Spacer(Modifier.height(4.dp))
                        // Each row index draws one framed box with its flag slots above its stored
                        // slots.
                        flagRows.indices.forEach { row ->
                            Box(Modifier.bdSlotFrame(colors), contentAlignment = Alignment.TopStart) {
                                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                                    BdSlotGrid(slots, flagRows[row], 9)
                                    BdSlotGrid(slots, storedRows[row], 9)
                                }
                            }
                            // Gaps go only between boxes. With 3 rows, a spacer follows rows 0 and
                            // 1 but not row 2.
                            if (row < flagRows.lastIndex) Spacer(Modifier.height(3.dp))
                        }
                        Spacer(Modifier.height(7.dp))
                        // The player inventory always comes after the last slot box.
                        BdInventorySection(text.inventory, playerSlots, slots)
                    }
                    InjectedPages(pages, page)
                    BdTabPage(settingsOpen) {
                        BdSectionLabel(text.settings)
                        // Each pick is wrapped as InterfaceAction.Setting and sent; handle maps
                        // that action to container.requestSetting.
                        BdMachineSettings(state.settings, settingsOpen) { send(InterfaceAction.Setting(it)) }
                    }
                },
            )
        }
    }
}
