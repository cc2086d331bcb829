package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

/**
 * 计算分段控件各段宽度：[available] 为 null（未知宽度）时各段为自然宽 + [padding]；
 * 否则若每段自然宽 + [padding] 都不超过均分宽则均分，自然宽总和不超过 [available]
 * 时把多余宽度平分给各段，超出时等比收缩；整除余量并到末段，使总宽等于 [available]。
 */
private fun segmentWidths(natural: List<Int>, padding: Int, available: Int?): List<Int> {
    if (available == null) return natural.map { it + padding }
    val n = natural.size
    // Returning early on an empty list avoids dividing by zero and indexing widths[n - 1] below.
    if (n == 0) return emptyList()
    val contentTotal = natural.sum()
    // This compares against the equal share without dividing. Example: with available 90, n 3,
    // padding 2 and natural [20, 25, 28], the largest segment gives 30 * 3 = 90, so every segment
    // gets 30.
    val fitsByMin = natural.all { (it + padding) * n <= available }
    val widths = MutableList(n) { i ->
        when {
            // 每段自然宽 + padding 都不超过均分 → 均分（铺满，无空隙）
            fitsByMin -> available / n
            // 自然宽总和 ≤ 可用宽 → 多余平均分给各段
            contentTotal <= available -> natural[i] + (available - contentTotal) / n
            // 自然宽超出可用 → 等比收缩
            else -> (natural[i] * available) / contentTotal
        }
    }
    // Integer division leaves a remainder, which the last segment absorbs. Example: with available
    // 100 and n 3, the widths become 33, 33, 34.
    widths[n - 1] += available - widths.sum()     // 余量并到末段，总宽严丝合缝
    return widths
}

/** 开关：轨道与滑块颜色随选中状态过渡，滑块左右滑动。 */
@Composable
fun BdToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean = true) {
    val c = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    val activeHovered = hovered && enabled
    // The single 0..1 progress value drives the track colour, knob colours and knob offset
    // together, so they stay in step.
    val progress by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = tween(150, easing = FastOutSlowInEasing),
        label = "BD switch",
    )
    Box(
        Modifier.size(20.dp, 10.dp)
            .alpha(if (enabled) 1f else 0.55f)
            .hoverable(interaction, enabled = enabled)
            .bdClickable(interaction, enabled) { onCheckedChange(!checked) }
            .bdInset(c, lerp(c[BdColors.sunken], c[BdColors.accentSoft], progress),
                highlight = if (activeHovered) c[BdColors.hoverEdge] else null)
            .padding(1.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        val knobFillOff = c[BdColors.window]
        val knobFillOn = c[BdColors.accent]
        val knobLightOff = c[BdColors.bevelLight]
        val knobLightOn = lerp(c[BdColors.accent], Color.White, 0.40f)
        val knobDarkOff = c[BdColors.bevelDark]
        val knobDarkOn = lerp(c[BdColors.accent], Color.Black, 0.40f)
        // The travel is 10.dp because the 20.dp track minus 1.dp padding on each side leaves
        // 18.dp, and 18 minus the 8.dp knob is 10.
        Box(
            Modifier.offset(x = (10.dp) * progress, y = 0.dp)
                .size(8.dp)
                .bdKnob(
                    fill = lerp(knobFillOff, knobFillOn, progress),
                    light = lerp(knobLightOff, knobLightOn, progress),
                    dark = lerp(knobDarkOff, knobDarkOn, progress),
                ),
        )
    }
}
