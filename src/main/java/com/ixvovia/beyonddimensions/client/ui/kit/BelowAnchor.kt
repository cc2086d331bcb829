/*
 * Computes the popup's top-left offset from the anchor bounds alone; layoutDirection is not read,
 * so right-to-left layouts align the same way.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

// 向下展开的弹窗定位：右对齐锚点，放不下则改为向上，最后水平与垂直都夹回可视区。
internal class BelowAnchor(private val gap: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val (popupWidth, popupHeight) = popupContentSize
        // Example: anchor right 300 and popup width 120 give x 180.
        val x = anchorBounds.right - popupWidth
        var y = anchorBounds.bottom + gap
        if (y + popupHeight > windowSize.height) {
            // The flipped position is not checked again; the clamp below handles any overflow that
            // remains.
            y = anchorBounds.top - gap - popupHeight
        }
        // coerceAtLeast(0) keeps the upper bound valid when the popup is larger than the window.
        return IntOffset(
            x.coerceIn(0, (windowSize.width - popupWidth).coerceAtLeast(0)),
            y.coerceIn(0, (windowSize.height - popupHeight).coerceAtLeast(0)),
        )
    }
}
