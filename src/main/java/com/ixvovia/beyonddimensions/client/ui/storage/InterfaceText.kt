/*
 * Bundles a caller-supplied title with three strings translated through tr once, when the instance
 * is constructed.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.client.ui.base.tr

internal class InterfaceText(
    val title: String,
) {
    val settings: String = tr("ui.beyonddimensions.machine.settings")
    val inventory: String = tr("ui.beyonddimensions.inventory")
    val slots: String = tr("ui.beyonddimensions.interface.slots")
}
