/*
 * Holds the restocker screen's strings: the given title unchanged, plus labels for settings,
 * inventory, templates and equipment, each resolved through tr() when the object is built.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr

/** 补货器界面文本：本土化（`tr()`）。 */
internal class RestockerText(public val title: String) {
    public val settings: String = tr("ui.beyonddimensions.machine.settings")
    public val inventory: String = tr("ui.beyonddimensions.inventory")
    public val templates: String = tr("ui.beyonddimensions.restocker.templates")
    public val equipment: String = tr("ui.beyonddimensions.restocker.equipment")
}
