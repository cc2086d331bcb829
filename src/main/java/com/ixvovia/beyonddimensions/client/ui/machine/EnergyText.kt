/*
 * Energy screen captions, each looked up through tr once when an instance is built; the title
 * passes through unchanged.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr

internal class EnergyText(title: String) {
    val title = title
    val settings = tr("ui.beyonddimensions.machine.settings")
    val inventory = tr("ui.beyonddimensions.inventory")
    val network = tr("ui.beyonddimensions.energy.network")
    val unlimited = tr("ui.beyonddimensions.energy.unlimited")
}
