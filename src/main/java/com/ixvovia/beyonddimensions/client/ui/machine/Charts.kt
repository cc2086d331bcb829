/*
 * Builds chart data from an energy history: the newest flow bars scaled down by ten, the stored
 * amounts at the same indexes, and translated captions for the peak flow and the stored range.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.client.ui.base.tr
import com.ixvovia.beyonddimensions.client.ui.kit.formatReadout
import com.ixvovia.beyonddimensions.common.menu.state.EnergyHistory
import kotlin.math.abs

internal class Charts(history: EnergyHistory.Bars) {
    val flow: List<Float>
    val peak: String
    val trend: List<Long>
    val range: String

    init {
        val flows = history.flows()
        val stored = history.stored()
        // Only the most recent 54 bars are charted.
        val start = maxOf(0, flows.size - 54)
        var peak = 0f
        flow =
            buildList(flows.size - start) {
                for (index in start until flows.size) {
                    add(flows[index] / 10f)
                    // Peak tracks magnitude, so bars of -30 and 20 give a peak of 3.0; with no
                    // bars it stays 0.
                    peak = maxOf(peak, abs(flows[index] / 10f))
                }
            }
        this.peak = tr("ui.beyonddimensions.energy.peak", formatRate(peak))
        var low = Long.MAX_VALUE
        var high = Long.MIN_VALUE
        trend =
            buildList(flows.size - start) {
                for (index in start until flows.size) {
                    // Stored is read with the flow indexes, so it must hold at least as many
                    // entries as flows.
                    add(stored[index])
                    low = minOf(low, stored[index])
                    high = maxOf(high, stored[index])
                }
            }
        range =
            if (trend.isEmpty()) ""
            else tr("ui.beyonddimensions.energy.range", formatReadout(low), formatReadout(high))
    }
}
