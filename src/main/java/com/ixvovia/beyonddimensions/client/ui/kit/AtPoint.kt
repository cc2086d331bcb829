/*
 * Places a popup at a point inside its anchor. On each axis where the popup would overflow, it
 * flips across the point, and the result is then clamped into the window.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * 把弹窗放到锚点内的给定坐标处，窗口尺寸装得下就向右下展开，不够就翻到点的另
 * 一侧，始终夹在窗口内部。
 *
 * - 右侧不够，翻到点的左边；下方不够，翻到点的上方；
 * - 翻转后仍越界，夹在窗口内部（窗口太小都塞不下时贴左上）。
 */
internal class AtPoint(private val point: IntOffset) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val w = popupContentSize.width
        val h = popupContentSize.height
        val px = anchorBounds.left + point.x
        val py = anchorBounds.top + point.y
        // For example, with window width 800, px 700 and w 200, the right edge would be at 900.
        // That overflows, so x = 500 and the popup ends at the point.
        val x = if (px + w <= windowSize.width) px else px - w
        val y = if (py + h <= windowSize.height) py else py - h
        // The upper bound never drops below 0, so a popup larger than the window is pinned to 0.
        return IntOffset(
            x.coerceIn(0, (windowSize.width - w).coerceAtLeast(0)),
            y.coerceIn(0, (windowSize.height - h).coerceAtLeast(0)),
        )
    }
}
