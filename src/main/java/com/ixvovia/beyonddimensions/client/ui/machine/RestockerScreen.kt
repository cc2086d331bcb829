/*
 * Shows the network restocker's menu through the item-machine layout, with two slot sections above
 * the inventory: the template slots, then the equipment slots. Settings work as in the other item
 * machines. snapshot builds rows from the container's machine settings, and a pick comes back as
 * RestockerAction.Setting, which handle forwards to the container.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.base.BdSlotSection
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.client.ui.base.flagSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.machineSettingRows
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu

import dev.compixel.forge.slots.ComposeMenuSlots

import net.minecraft.network.chat.Component
import net.minecraft.world.entity.player.Inventory

/** The network restocker's screen: the templates over the equipment slots they keep. */
class RestockerScreen(menu: NetRestockerMenu, inventory: Inventory, title: Component) :
    ItemMachineScreen<NetRestockerMenu, RestockerState, RestockerAction>(menu, title, BDItems.NET_RESTOCKER_ITEM.get()) {

    private val text = RestockerText(title.string)
    /**
     * The equipment range below starts at this list's size, so it relies on the template slots
     * having the lowest slot indices. With 9 templates and inventoryStartIndex 18, the equipment
     * slots are 9 to 17.
     */
    private val templateSlots = flagSlotIds(menu)
    /** The equipment slots sit between the templates and the inventory, in the templates' order. */
    private val equipmentSlots = (templateSlots.size until menu.inventoryStartIndex).toList()

    override fun snapshot() = RestockerState(machineSettingRows(container.machineSettings().snapshot()))

    override fun settings(state: RestockerState) = state.settings

    override fun setting(pick: MachineSettingPick) = RestockerAction.Setting(pick)

    override fun handle(action: RestockerAction) { when (action) {
        is RestockerAction.Setting -> container.requestSetting(action.pick.setting, action.pick.value)
    } }

    @Composable
    override fun Sections(slots: ComposeMenuSlots<NetRestockerMenu>) {
        BdSlotSection(text.templates, templateSlots, slots)
        Spacer(Modifier.height(7.dp))
        // Templates and equipment are separated by 7 dp, the same gap the base screen leaves
        // before the inventory.
        BdSlotSection(text.equipment, equipmentSlots, slots)
    }
}
