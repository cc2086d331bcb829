/*
 * Serves as a Compose key-event callback for the storage screen, claiming every Tab event and, on
 * key down only, moving focus based on the shared searchFocused flag.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class FocusTabKeyHandler(
    private val focusManager: FocusManager,
    private val searchFocus: FocusRequester,
    private val searchFocused: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Non-Tab keys return false so other handlers still receive them.
        if (event.key != Key.Tab) return false
        // Tab toggles focus between the search field and nothing.
        if (event.type == KeyEventType.KeyDown) {
            if (searchFocused.value) focusManager.clearFocus() else searchFocus.requestFocus()
        }
        // Both key down and key up return true, so the whole Tab press is consumed and default
        // focus traversal never runs.
        return true
    }
}
