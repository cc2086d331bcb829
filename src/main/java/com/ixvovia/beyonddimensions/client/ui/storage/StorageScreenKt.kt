package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy

/**
 * Only the sign of delta matters, so every wheel event scrolls exactly one step in its direction,
 * however large the raw delta.
 */
internal suspend fun scrollOneStep(scroll: ScrollState, delta: Double, step: Float) {
    scroll.scrollBy(if (delta > 0) step else -step)
}

internal fun sendViewport(send: (StorageAction) -> Unit, columns: Int, rows: Int) =
    send(StorageAction.Viewport(columns, rows))
