/*
 * Lays out an item machine screen whose subclass supplies only its slot sections, its settings
 * rows and the action for a settings pick. Content builds a tabbed window whose main page stacks
 * the subclass's Sections above the player inventory. Injected tabs and pages come from pages, and
 * the settings page lists settings(state), wrapping each pick with setting before it goes through
 * send. The page selection is remembered across recompositions and switches between pages by the
 * names main and settings.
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
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingRow
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.rememberPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.common.menu.ItemMachineMenu

import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots

import net.minecraft.network.chat.Component
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike

/** The screen of an item machine built like [MagnetScreen]: its slot sections above the inventory, and its settings tab. */
abstract class ItemMachineScreen<M : ItemMachineMenu, S : Any, A : Any>(menu: M, title: Component, item: ItemLike) :
    BdInventoryScreen<M, S, A>(menu, title) {

    /**
     * Snapshotted once at construction for the header.
     */
    private val icon = ItemIcon.snapshot(ItemStack(item))
    private val playerSlots = playerSlotIds(menu)
    private val titleText = title.string
    private val settingsText = tr("ui.beyonddimensions.machine.settings")
    private val inventoryText = tr("ui.beyonddimensions.inventory")

    /**
     * The rows the settings tab shows, taken from the current state.
     */
    protected abstract fun settings(state: S): List<MachineSettingRow>

    /** The screen's action for a pick in the settings tab. */
    protected abstract fun setting(pick: MachineSettingPick): A

    /**
     * The subclass's slot sections, drawn at the top of the main page above the inventory.
     */
    @Composable
    protected abstract fun Sections(slots: ComposeMenuSlots<M>)

    @Composable
    override fun Content(state: S, slots: ComposeMenuSlots<M>) {
        // Remembered so the open page survives recomposition; page.main and settingsOpen decide
        // which page is visible.
        val page = rememberPageSelection()
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                modifier = Modifier.width(205.dp).then(slots.areaModifier()),
                header = { BdHeader(icon, titleText, ::requestClose) },
                rail = {
                    BdRailTab(titleText, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = {
                    BdRailTab(settingsText, BdIcons.settings, settingsOpen) { page.open("settings") }
                }
            ) {
                BdMainPage(page.main) {
                    Sections(slots)
                    Spacer(Modifier.height(7.dp))
                    BdInventorySection(inventoryText, playerSlots, slots)
                }
                // Pages from other sources sit between the main page and the settings page.
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) {
                    // Each pick is turned into the subclass's action by setting and dispatched
                    // through send; the settings list also receives settingsOpen.
                    BdMachineSettings(settings(state), settingsOpen) { send(setting(it)) }
                }
            }
        }
    }
}
