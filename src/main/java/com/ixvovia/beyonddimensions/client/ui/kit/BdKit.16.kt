package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.isCtrlOrCmdPressed
import kotlin.math.min

@Composable
fun BdGlyphButton(
    icon: BdPixelIcon,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 28.dp,
    selected: Boolean = false,
    enabled: Boolean = true,
    description: String? = null,
) {
    val colors = bdColors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    Box(
        modifier
            .size(size)
            .hoverable(interaction, enabled)
            .bdClickable(interaction, enabled, onClick)
            .background(
                when {
                    selected -> colors[BdColors.accentSoft]
                    hovered && enabled -> colors[BdColors.accentSoft]
                    else -> Color.Transparent
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        val tint = when {
            // Disabled wins over selected and hovered for the icon tint, though a selected
            // background still shows.
            !enabled -> colors[BdColors.faint]
            !selected && !hovered -> colors[BdColors.muted]
            else -> colors[BdColors.accentDeep]
        }
        BdIcon(icon, tint = tint)
    }
}

private fun scrollbarKnobOf(knob: Float, track: Float): Float = min(knob, track)

// Maps a pointer offset on the track to a scroll fraction in 0..1, centring the knob on the pointer.
private fun scrollbarPositionAt(knob: Float, y: Float, track: Float): Float {
    val length = scrollbarKnobOf(knob, track)
    // coerceAtLeast(1f) avoids dividing by zero when the knob fills the track. With knob 20, track
    // 100 and y 50, this gives (50 - 10) / 80 = 0.5.
    return ((y - length / 2f) / (track - length).coerceAtLeast(1f)).coerceIn(0f, 1f)
}

private fun numberEditorClamp(range: LongRange, number: Long): Long =
    number.coerceIn(range.first, range.last)

// Digit strings too long for a Long saturate to the matching extreme instead of being rejected.
private fun numberEditorParse(text: String): Long? {
    text.toLongOrNull()?.let { return it }
    val negative = text.startsWith('-')
    val body = if (negative) text.drop(1) else text
    // A lone "-" leaves an empty body and yields null.
    if (body.isNotEmpty() && body.all { it.isDigit() }) {
        return if (negative) Long.MIN_VALUE else Long.MAX_VALUE
    }
    return null
}

private fun numberEditorSet(
    value: Long,
    onValueChange: (Long) -> Unit,
    draft: MutableState<String>,
    dirty: MutableState<Boolean>,
    next: Long,
) {
    // The draft is rewritten even when the number is unchanged, so the field shows the clamped,
    // normalised text. The callback fires only on a real change.
    draft.value = next.toString()
    dirty.value = false
    if (next != value) {
        onValueChange(next)
    }
}

private fun numberEditorCommit(
    enabled: Boolean,
    value: Long,
    dirty: MutableState<Boolean>,
    draft: MutableState<String>,
    range: LongRange,
    onValueChange: (Long) -> Unit,
) {
    if (enabled && dirty.value) {
        // An unreadable draft reverts to the current value, while a readable one is clamped into
        // range.
        val next = numberEditorParse(draft.value)?.let { numberEditorClamp(range, it) } ?: value
        numberEditorSet(value, onValueChange, draft, dirty, next)
    }
}

// Ctrl/Cmd steps by 100, Shift by 10, otherwise by 1; the result stays inside the range.
private fun numberEditorStep(
    enabled: Boolean,
    value: Long,
    range: LongRange,
    draft: MutableState<String>,
    onValueChange: (Long) -> Unit,
    dirty: MutableState<Boolean>,
    direction: Int,
    modifiers: PointerKeyboardModifiers,
) {
    if (!enabled) return
    val amount = when {
        modifiers.isCtrlOrCmdPressed -> 100L
        modifiers.isShiftPressed -> 10L
        else -> 1L
    }
    // Steps start from the typed draft, so unsaved text is stepped from, not the committed value.
    // An unreadable draft falls back to value.
    val current = numberEditorClamp(range, numberEditorParse(draft.value) ?: value)
    val next = if (direction > 0) {
        // Comparing against range.last - amount rather than adding first keeps current + amount
        // from overflowing near Long.MAX_VALUE. With range 0..50, current 45 and Shift held, the
        // result is 50.
        if (current > range.last - amount) range.last else current + amount
    } else {
        if (current < range.first + amount) range.first else current - amount
    }
    numberEditorSet(value, onValueChange, draft, dirty, next)
}
