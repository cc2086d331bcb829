package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws L-shaped corner brackets over the content, inset by 1dp from each edge.
 * Each bracket is made of two rects: one [arm] long and [stroke] thick.
 */
fun Modifier.brackets(arm: Dp, stroke: Dp, color: Color): Modifier = drawWithContent {
    // Content is drawn first so the brackets paint on top of it.
    drawContent()
    val a = arm.toPx()
    val s = stroke.toPx()
    val left = 1.dp.toPx()
    val top = left
    // Right and bottom are inset edges, so arms are placed back from them by their own length or
    // thickness.
    val right = size.width - left
    val bottom = size.height - left
    // top-left
    drawRect(color, Offset(left, top), Size(a, s))
    drawRect(color, Offset(left, top), Size(s, a))
    // top-right
    drawRect(color, Offset(right - a, top), Size(a, s))
    // With width 100px, 1px inset, arm 8px and stroke 2px, right is 99, so the horizontal arm
    // spans 91..99 and the vertical one 97..99, meeting flush at the corner.
    drawRect(color, Offset(right - s, top), Size(s, a))
    // bottom-left
    drawRect(color, Offset(left, bottom - s), Size(a, s))
    drawRect(color, Offset(left, bottom - a), Size(s, a))
    // bottom-right
    drawRect(color, Offset(right - a, bottom - s), Size(a, s))
    drawRect(color, Offset(right - s, bottom - a), Size(s, a))
}

/**
 * Clears the text field on a secondary (right) button press and consumes the event.
 */
@OptIn(ExperimentalComposeUiApi::class)
private fun Modifier.clearOnRightClick(onValueChange: (String) -> Unit): Modifier =
    onPointerEvent(PointerEventType.Press) {
        if (it.buttons.isSecondaryPressed) {
            onValueChange("")
            // Consuming every change lets later handlers that check consumption ignore this press.
            it.changes.forEach { change -> change.consume() }
        }
    }
