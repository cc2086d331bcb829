package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import kotlin.ranges.LongRange

// Accepts typed text only when it is an optional leading minus (if the range allows negatives)
// followed by at most `digits` digits; accepted text becomes the draft and marks it dirty.
private fun onDraftChanged(
        range: LongRange,
        digits: Int,
        draft: MutableState<String>,
        dirty: MutableState<Boolean>,
        input: String,
) {
    // Without negatives in range, '-' stays in intPart and fails the digit check.
    val negativeAllowed = range.first < 0
    val sign = if (negativeAllowed && input.startsWith('-')) "-" else ""
    val intPart = if (sign == "-") input.drop(1) else input
    // The sign isn't counted: with digits = 3, "-123" passes, while "1234" is dropped and the old
    // draft stays.
    if (intPart.length > digits) return
    // Empty digits pass, so the field can be cleared or hold a lone "-".
    if (intPart.isEmpty() || intPart.all(Char::isDigit)) {
        setDraft(draft, sign + intPart)
        setDirty(dirty, true)
    }
}

// Steps the value up by one, using the keyboard modifiers held while pressing.
private fun onStepClick(
        pressed: MutableState<PointerKeyboardModifiers>,
        enabled: Boolean,
        value: Long,
        range: LongRange,
        draft: MutableState<String>,
        onValueChange: (Long) -> Unit,
        dirty: MutableState<Boolean>,
): Unit = step(
        enabled, value, range, draft,
        onValueChange, dirty, 1, pressedModifiers(pressed))
