package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.runtime.Immutable

/**
 * Describes a page's state in its host.
 *
 * - [current] = the page is in the active slot.
 * - [visible] = the page is on screen.
 */
@Immutable
data class BdPageVisibility(
    val current: Boolean,
    val visible: Boolean,
)
