package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * Tracks which popover is open, by index.
 */
class BdPopovers internal constructor() {
    /** Index of the open popover; starts at 0. */
    var open by mutableIntStateOf(0)
        /**
         * Only this module may change it; the value is Compose state, so readers recompose on
         * change.
         */
        internal set
}
