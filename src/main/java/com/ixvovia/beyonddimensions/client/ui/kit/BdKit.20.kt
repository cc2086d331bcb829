package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.theme.ColorValues
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Menu rows of the dropdown popover, one per option.
 */
@Composable
private fun ColumnScope.BdDropdownPopover(
    width: MutableState<Dp>,
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    open: MutableState<Boolean>,
) = Column(
    modifier = Modifier.widthIn(min = (width.value - 12.dp).coerceAtLeast(0.dp)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    options.forEachIndexed { index, option ->
        val onClick: () -> Unit = remember(index, selected, onSelect) {
            { BdDropdownItemClick(index, selected, onSelect, open) }
        }
        BdMenuRow(option, index == selected, onClick)
    }
}

/**
 * Restarts the dropdown on recomposition
 */
@Composable
private fun BdDropdownRecompose(
    options: List<String>,
    selected: Int,
    enabled: Boolean,
    onSelect: (Int) -> Unit,
){
    BdDropdown(options, selected, enabled, onSelect)
}

/**
 * Restarts the scroll column on recomposition
 */
@Composable
private fun BdScrollColumnRecompose(
    modifier: Modifier,
    verticalArrangement: Arrangement.Vertical,
    content: @Composable ColumnScope.() -> Unit,
) = BdScrollColumn(modifier, verticalArrangement, content)

/**
 * Maps a thumb fraction in 0..1 to a first index in 0..maxFirst and scrolls there
 */
private fun BdScrollbarOnFraction(maxFirst: Int, latest: State<(Int) -> Unit>, fraction: Float) {
    // The result is rounded to the nearest index: maxFirst 10 and fraction 0.46 give 4.6, which
    // becomes 5.
    BdScrollbarLatest(latest)((fraction * maxFirst).roundToInt())
}

/**
 * Restarts the item scrollbar on recomposition
 */
@Composable
private fun BdScrollbarRecompose(
    first: Int,
    visible: Int,
    total: Int,
    onScrollTo: (Int) -> Unit,
    modifier: Modifier,
) = BdScrollbar(first, visible, total, onScrollTo, modifier)

private fun BdScrollbarScrollTo(scope: CoroutineScope, state: ScrollState, maximum: Int, offset: Float) {
    scope.launch {
        // scrollTo suspends, so it runs in the launched coroutine. An offset of 0.25 with maximum
        // 400 scrolls to 100.
        state.scrollTo((offset * maximum).roundToInt())
    }
}

/**
 * Restarts the scroll state scrollbar on recomposition
 */
@Composable
private fun BdScrollbarStateRecompose(
    state: ScrollState,
    modifier: Modifier,
) = BdScrollbar(state, modifier)

/**
 * Draws the scrollbar knob with its grip lines behind the track.
 */
private fun DrawScope.BdScrollbarTrackDraw(
    canScroll: Boolean,
    position: Float,
    knobRatio: Float,
    em: ColorValues,
) {
    // When nothing can scroll, no knob is drawn.
    if (!canScroll) return
    var px = 1.dp.toPx()                 // knob top and grip lines snap to this
    var down = Offset.Zero
    var knobLen = BdScrollbarTrackKnobOf(knobRatio, size.height)     // thumb length
    // Snap the knob top to whole pixels
    var top = ((size.height - knobLen) * position.coerceIn(0f, 1f) / px).roundToInt() * px
    translate(0f, top) {
        knob(
            down,
            Size(size.width, knobLen),
            em.get(BdColors.window),
            em.get(BdColors.bevelLight),
            em.get(BdColors.bevelDark),
        )
        // Grip
        val g = em.get(BdColors.outline)
        val gx = px
        // Grip lines are inset by one px on each side.
        val gw = size.width - 2 * px
        val gh = px
        // Grip line spacing
        var dist = 2
        // Whole-pixel count halved with integer division, so the middle grip line lands on a pixel
        // boundary: a 21 px knob at 1 px per dp gives 21 / 2 = 10, so half = 10 px.
        val half = ((knobLen / px).toInt() / dist) * px
        // i takes -2, 0 and 2, giving three grip lines at half - 2px, half and half + 2px.
        for (i in -dist..dist step dist)
            drawRect(g, down + Offset(gx,  half + i * px), Size(gw, gh))
    }
}

/**
 * Restarts the scrollbar track on recomposition
 */
@Composable
private fun BdScrollbarTrackRecompose(
    position: Float,
    canScroll: Boolean,
    onScrollTo: (Float) -> Unit,
    modifier: Modifier,
) = BdScrollbarTrack(position, canScroll, onScrollTo, modifier)

/**
 * Hands a Long edit on to an Int callback
 */
private fun BdNumberEditorIntChange(onValueChange: (Int) -> Unit, value: Long) {
    // Long.toInt keeps only the low 32 bits, so the value must already lie within the Int range.
    onValueChange(value.toInt())
}

/**
 * Restarts the number editor on recomposition
 */
@Composable
private fun BdNumberEditorRecompose(value: Int,
    onValueChange: (Int) -> Unit,
    range: IntRange,
    enabled: Boolean,
) = BdNumberEditor(value, onValueChange, range, enabled)

/**
 * Remembers the keyboard modifiers of the latest pointer event for the stepper
 */
private fun AwaitPointerEventScope.BdNumberEditorPointer(pressed: MutableState<PointerKeyboardModifiers>, event: PointerEvent) {
    BdNumberEditorSetPressed(pressed, event.keyboardModifiers)
}

/**
 * Down stepper click: one step down with the remembered keyboard modifiers
 */
private fun BdNumberEditorStepDown(
    pressed: MutableState<PointerKeyboardModifiers>,
    enabled: Boolean,
    value: Long,
    range: LongRange,
    draft: MutableState<String>,
    onValueChange: (Long) -> Unit,
    dirty: MutableState<Boolean>,
) {
    // Direction -1 steps down, using the modifiers remembered from the last pointer event.
    BdNumberEditorStep(enabled, value, range, draft, onValueChange, dirty, -1, BdNumberEditorPressed(pressed))
}

private fun BdNumberEditorFocusChange(
    focused: MutableState<Boolean>,
    enabled: Boolean,
    value: Long,
    dirty: MutableState<Boolean>,
    draft: MutableState<String>,
    range: LongRange,
    onValueChange: (Long) -> Unit,
    it: FocusState,
) {
    // Commit the draft when focus is lost
    if (focused.value && !it.isFocused) BdNumberEditorCommit(enabled, value, dirty, draft, range, onValueChange)
    // The focus flag is updated only after the check above, which needs the previous focus state
    // to detect the loss of focus.
    BdNumberEditorSetFocused(focused, it.isFocused)
}

private fun AwaitPointerEventScope.BdNumberEditorScroll(
    enabled: Boolean,
    value: Long,
    range: LongRange,
    draft: MutableState<String>,
    onValueChange: (Long) -> Unit,
    dirty: MutableState<Boolean>,
    event: PointerEvent,
) {
    // Scrolling up steps up, scrolling down steps down, one step per event
    var scrolled = event.changes.sumOf { it.scrollDelta.y.toDouble() }
    if (enabled && scrolled != 0.0) {
        // A negative y delta (scrolling up) steps up. The event's keyboard modifiers are passed on
        // to the step.
        BdNumberEditorStep(enabled, value, range, draft, onValueChange, dirty, if (scrolled < 0.0) 1 else -1, event.keyboardModifiers)
        // Consuming the changes stops a scrolling parent from also handling this wheel event.
        event.changes.forEach { it.consume() }
    }
}
