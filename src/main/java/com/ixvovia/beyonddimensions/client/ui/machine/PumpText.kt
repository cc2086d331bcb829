/*
 * Holds the pump screen's strings: the given title as is, plus settings, inventory and filter
 * labels resolved through tr() when constructed.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr

/** 泵界面的文本——本土化（`tr()`）。 */
internal class PumpText(public val title: String) {
    public val settings: String = tr("ui.beyonddimensions.machine.settings")
    public val inventory: String = tr("ui.beyonddimensions.inventory")
    public val filters: String = tr("ui.beyonddimensions.machine.filter_slots")
}
