package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Int overload: adapts value and range to the Long editor and narrows changes back to Int.
@Composable
fun BdNumberEditor(
    value: Int,
    onValueChange: (Int) -> Unit,
    range: IntRange,
    enabled: Boolean = true
) {
    // Keyed on onValueChange, so the wrapper keeps its identity across recompositions until the
    // callback itself changes.
    val onLongChange = remember(onValueChange) { { it: Long -> onValueChange(it.toInt()) } }
    BdNumberEditor(
        value = value.toLong(),
        onValueChange = onLongChange,
        range = range.first.toLong()..range.last.toLong(),
        enabled = enabled
    )
}
