/*
 * Positions a tooltip from the anchor bounds and popup size; the fixed beside flag picks the axis,
 * and layoutDirection is not read.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

// 悬停提示的定位：beside 为真时挂在锚点右侧并纵向居中，否则居中于下方。
// 与 BelowAnchor 一样，放不下就翻转并夹回可视区。
internal class TooltipPosition(private val gap: Int, private val beside: Boolean) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val (popupWidth, popupHeight) = popupContentSize
        val x: Int
        val y: Int
        // Only the main axis can flip; the other axis stays centred and relies on the final clamp.
        if (beside) {
            // 右侧放不下时改放到锚点左侧。
            x = (anchorBounds.right + gap).takeIf { it + popupWidth <= windowSize.width } ?: (anchorBounds.left - gap - popupWidth)
            // Example: anchor centre y 200 and popup height 80 give y 160.
            y = anchorBounds.center.y - popupHeight / 2
        } else {
            // 水平居中对齐锚点。
            x = anchorBounds.center.x - popupWidth / 2
            // Example: bottom 500, gap 4, height 100, window 560: 604 exceeds 560, so y becomes
            // top minus 104.
            y = (anchorBounds.bottom + gap).takeIf { it + popupHeight <= windowSize.height } ?: (anchorBounds.top - gap - popupHeight)
        }
        // Same clamp as BelowAnchor, so a popup larger than the window is pinned to 0.
        return IntOffset(
            x.coerceIn(0, (windowSize.width - popupWidth).coerceAtLeast(0)),
            y.coerceIn(0, (windowSize.height - popupHeight).coerceAtLeast(0)),
        )
    }
}
