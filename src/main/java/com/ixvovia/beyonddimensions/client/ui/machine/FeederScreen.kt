/*
 * Shows the network feeder's menu through the shared item-machine layout: one slot section for the
 * food slots, then the inventory and a settings tab. Each snapshot turns the container's machine
 * settings into rows. A pick in the settings tab comes back as FeederAction.Setting, and handle
 * forwards it to the container as a setting request.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.runtime.Composable

import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu

import dev.compixel.forge.slots.ComposeMenuSlots

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory

/** The network feeder's screen: the foods it feeds from the network. */
class FeederScreen(menu: NetFeederMenu, inventory: Inventory, title: Component) :
    ItemMachineScreen<NetFeederMenu, FeederState, FeederAction>(menu, title, BDItems.NET_FEEDER_ITEM.get()) {

    private val text = FeederText(title.string)
    private val foodSlots = flagSlotIds(menu)

    /**
     * Read from the container at every snapshot, so the rows show the container's current values.
     */
    override fun snapshot() = FeederState(machineSettingRows(container.machineSettings().snapshot()))

    override fun settings(state: FeederState) = state.settings

    override fun setting(pick: MachineSettingPick) = FeederAction.Setting(pick)

    override fun handle(action: FeederAction) { when (action) {
        is FeederAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Sections(slots: ComposeMenuSlots<NetFeederMenu>) = BdSlotSection(text.foods, foodSlots, slots)
}
