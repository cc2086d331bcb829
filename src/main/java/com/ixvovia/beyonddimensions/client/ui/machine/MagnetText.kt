/*
 * Builds the magnet screen's labels at construction through tr(), including one exclusion-list
 * hint for each PickupTarget entry, with the title supplied by the caller.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget

/** 磁力 UI 文本: tr() key. exceptionHints 为每个 PickupTarget 的排除名单提示. */
internal class MagnetText(val title: String) {
    val settings: String = tr("ui.beyonddimensions.machine.settings")
    val inventory: String = tr("ui.beyonddimensions.inventory")
    val filters: String = tr("ui.beyonddimensions.machine.filter_slots")
    val toInventory: String = tr("ui.beyonddimensions.magnet.exceptions.inventory")
    val toNetwork: String = tr("ui.beyonddimensions.magnet.exceptions.network")
    /**
     * Each key ends in the entry's lowercased name, so a constant ABC reads
     * ui.beyonddimensions.magnet.exceptions.hint.abc, and every entry gets a map value.
     */
    val exceptionHints: Map<PickupTarget, String> = PickupTarget.entries.associateWith {
        tr("ui.beyonddimensions.magnet.exceptions.hint.${it.name.lowercase()}")
    }
}
