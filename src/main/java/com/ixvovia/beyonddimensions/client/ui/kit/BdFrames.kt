/*
 * Draws pixel-style frames behind Compose content. Each Modifier extension uses drawBehind, so it
 * works from the node's measured size and paints 1dp rectangles (0.5dp for slots) in colors looked
 * up from ColorValues by BdColors keys. Raised frames and knobs use light top-left and dark
 * bottom-right edges, while insets swap them. bdScreen fills an inset area and outlines it through
 * glowLine, which colors runs of pixel steps by glowLevel. bdKnob delegates to knob, which any
 * DrawScope can also call at an offset.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.theme.ColorValues
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/** 凸起立体窗：外线框 + fill + 亮上左/暗下右 bevel。 */
fun Modifier.bdRaised(colors: ColorValues, fill: Color = colors[BdColors.window], edge: Color? = null): Modifier =
    drawBehind {
        val w = 1.dp.toPx()
        val c = edge ?: colors[BdColors.outline]
        // The outline strips start one w in from each end, so the four corner pixels stay
        // transparent and the frame looks rounded.
        drawRect(c, Offset(w, 0f), androidx.compose.ui.geometry.Size(size.width - 2 * w, w))
        drawRect(c, Offset(w, size.height - w), androidx.compose.ui.geometry.Size(size.width - 2 * w, w))
        drawRect(c, Offset(0f, w), androidx.compose.ui.geometry.Size(w, size.height - 2 * w))
        drawRect(c, Offset(size.width - w, w), androidx.compose.ui.geometry.Size(w, size.height - 2 * w))
        drawRect(fill, Offset(w, w), androidx.compose.ui.geometry.Size(size.width - 2 * w, size.height - 2 * w))
        val hi = colors[BdColors.bevelLight]; val lo = colors[BdColors.bevelDark]
        // Highlight and shadow are each 3w shorter than the width, so they never overlap. With a
        // 10px width and w=1, the top highlight covers x 1..7 and the right shadow sits at x=8.
        // The corners at (W-2w, w) and (w, H-2w) keep the fill color.
        drawRect(hi, Offset(w, w), androidx.compose.ui.geometry.Size(size.width - 3 * w, w))
        drawRect(hi, Offset(w, 2 * w), androidx.compose.ui.geometry.Size(w, size.height - 4 * w))
        drawRect(lo, Offset(2 * w, size.height - 2 * w), androidx.compose.ui.geometry.Size(size.width - 3 * w, w))
        drawRect(lo, Offset(size.width - 2 * w, 2 * w), androidx.compose.ui.geometry.Size(w, size.height - 4 * w))
    }

/** 凹陷面板：fill 填充 + 暗上左/亮下右边；给定 edge 时四边与两角统一用 edge 色。 */
fun Modifier.bdInset(colors: ColorValues, fill: Color = colors[BdColors.sunken], edge: Color? = null): Modifier =
    drawBehind {
        val w = 1.dp.toPx()
        drawRect(fill)
        val dk = edge ?: colors[BdColors.outline]
        val lt = edge ?: colors[BdColors.bevelLight]
        // The top-right pixel (W-w, 0) and bottom-left pixel (0, H-w) are left uncovered, so only
        // the fill shows there unless edge is given.
        drawRect(dk, Offset.Zero, androidx.compose.ui.geometry.Size(size.width - w, w))
        drawRect(dk, Offset(0f, w), androidx.compose.ui.geometry.Size(w, size.height - 2 * w))
        drawRect(lt, Offset(w, size.height - w), androidx.compose.ui.geometry.Size(size.width - w, w))
        drawRect(lt, Offset(size.width - w, w), androidx.compose.ui.geometry.Size(w, size.height - 2 * w))
        if (edge != null) {
            drawRect(edge, Offset(size.width - w, 0f), androidx.compose.ui.geometry.Size(w, w))
            drawRect(edge, Offset(0f, size.height - w), androidx.compose.ui.geometry.Size(w, w))
        }
    }

/** 物品槽框：0.5dp 格线四边 + 0.5dp 内边距。 */
fun Modifier.bdSlotFrame(colors: ColorValues): Modifier =
    this.drawBehind {
        val w = 0.5f.dp.toPx()
        val hi = colors[BdColors.line]
        drawRect(hi, Offset.Zero, androidx.compose.ui.geometry.Size(size.width, w))
        drawRect(hi, Offset(0f, size.height - w), androidx.compose.ui.geometry.Size(size.width, w))
        drawRect(hi, Offset(0f, w), androidx.compose.ui.geometry.Size(w, size.height - 2 * w))
        drawRect(hi, Offset(size.width - w, w), androidx.compose.ui.geometry.Size(w, size.height - 2 * w))
    }.padding(0.5f.dp)

/** 显示屏框：screen 填充 + 四边发光描边；四边可各自内缩。 */
fun Modifier.bdScreen(colors: ColorValues, start: Dp, top: Dp, end: Dp, bottom: Dp): Modifier =
    drawBehind {
        val w = 1.dp.toPx()
        val L = start.toPx(); val T = top.toPx()
        val R = size.width - end.toPx(); val B = size.height - bottom.toPx()
        drawRect(colors[BdColors.screen], Offset(L, T), androidx.compose.ui.geometry.Size(R - L, B - T))
        // 发光描边：四边各 1 逻辑像素宽，沿边中间最亮、两端渐暗。
        glowLine(colors, L, T, R - L, true, w)
        // The bottom edge sits at B-w, inside the screen rectangle. The vertical edges skip the
        // top and bottom pixels, which the horizontal lines already cover.
        glowLine(colors, L, B - w, R - L, true, w)
        glowLine(colors, L, T + w, B - T - 2 * w, false, w)
        glowLine(colors, R - w, T + w, B - T - 2 * w, false, w)
    }

/** 从 (x, y) 起沿水平/竖直方向按 p 步长分段画发光线（4 级 glow→glowBright，中心最亮）。 */
fun DrawScope.glowLine(colors: ColorValues, x: Float, y: Float, length: Float, horizontal: Boolean, p: Float) {
    // The number of steps is rounded, so the drawn line can differ from length by up to half a
    // step.
    val count = (length / p).roundToInt()
    if (count <= 0) return
    val glow = colors[BdColors.glow]
    val bright = colors[BdColors.glowBright]
    var i = 0
    while (i < count) {
        val lvl = glowLevel(i, count)
        val j = i
        // Consecutive steps with the same level merge into one rectangle. glowLevel(j) equals lvl,
        // so i always advances. With count=10 the levels run 0,1,1,2,3,3,2,1,1,0, which gives
        // seven rectangles.
        while (i < count && glowLevel(i, count) == lvl) i++
        val color = lerp(glow, bright, lvl / 3f)
        if (horizontal) {
            drawRect(color, Offset(x + j * p, y), androidx.compose.ui.geometry.Size((i - j) * p, p))
        } else {
            drawRect(color, Offset(x, y + j * p), androidx.compose.ui.geometry.Size(p, (i - j) * p))
        }
    }
}

/** 按到线中心的相对距离给出发光级别（0..3，中心为 3）。 */
private fun glowLevel(index: Int, count: Int): Int {
    // t is the distance from the center scaled to 0..1 at the ends. The divisor is forced to at
    // least 1, so when count=1, t=0 and the single step gets level 3 instead of a division by
    // zero.
    val t = abs(2f * index - (count - 1)) / (count - 1).coerceAtLeast(1)
    return when {
        t < 0.3f -> 3
        t < 0.55f -> 2
        t < 0.8f -> 1
        else -> 0
    }
}

/** 实心凸起旋钮：fill 填充 + 亮上左/暗下右 1 逻辑像素边。 */
fun Modifier.bdKnob(fill: Color, light: Color, dark: Color): Modifier =
    drawBehind {
        knob(Offset.Zero, size, fill, light, dark)
    }

/**
 * Draws a raised block at topLeft: fill, then a light top and left and a dark bottom and right.
 * The top-right and bottom-left corner pixels keep the fill.
 */
fun DrawScope.knob(topLeft: Offset, size: androidx.compose.ui.geometry.Size, fill: Color, light: Color, dark: Color) {
    val w = 1.dp.toPx()
    val L = topLeft.x; val T = topLeft.y; val W = size.width; val H = size.height
    drawRect(fill, topLeft, size)
    drawRect(light, Offset(L, T), androidx.compose.ui.geometry.Size(W - w, w))
    drawRect(light, Offset(L, T + w), androidx.compose.ui.geometry.Size(w, H - 2 * w))
    drawRect(dark, Offset(L + w, T + H - w), androidx.compose.ui.geometry.Size(W - w, w))
    drawRect(dark, Offset(L + W - w, T + w), androidx.compose.ui.geometry.Size(w, H - 2 * w))
}
