/*
 * Measures only the chosen child of exactly two, then sizes this layout to it and places it at the
 * origin, leaving the other child unmeasured and unplaced.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

internal object ReturnChoiceMeasurePolicy : MeasurePolicy {
    // Shows the first child when its intrinsic width fits, otherwise falls back to the second.
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // At least two children are required, or this indexing throws.
        val main = measurables[0]
        val dropdown = measurables[1]
        val mainWidth = main.maxIntrinsicWidth(constraints.maxHeight)
        // For example, a main intrinsic width of 300 against a maxWidth of 280 selects the
        // dropdown.
        val useMain = mainWidth <= constraints.maxWidth
        val selected = if (useMain) main else dropdown
        val placeable = selected.measure(constraints)
        // No padding or alignment is applied.
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }
}
