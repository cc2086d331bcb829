package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

/**
 * Counts the popovers that are open.
 */
class BdPopovers internal constructor() {
    /** How many popovers are open; starts at 0. */
    var openCount by mutableIntStateOf(0)
        /**
         * Only this module may change it; the value is Compose state, so readers recompose on
         * change.
         */
        internal set
}
