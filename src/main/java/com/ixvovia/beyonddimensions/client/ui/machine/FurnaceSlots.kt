/*
 * Reads the furnace menu's slot id lists once, at construction, for grid code to index.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu

/** Grid-facing slot indexes resolved from the menu. */
internal class FurnaceSlots(menu: NetFurnaceMenu) {
    val inputFilters: List<Int> = menu.inputFilterSlotIds()
    val fuelFilters: List<Int> = menu.fuelFilterSlotIds()
    val inputs: List<Int> = menu.inputStorageSlotIds()
    val outputs: List<Int> = menu.outputStorageSlotIds()
    /**
     * single() throws unless the menu reports exactly one slot in this list.
     */
    val fuelReturn: Int = menu.fuelReturnSlotIds().single()
    val fuelStorage: Int = menu.fuelStorageSlotIds().single()
}
