package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.LocalUiFeedback
import dev.compixel.ui.ore.display.OreText

// ---- 图标按钮 ----

/**
 * 彩格风格的图标按钮：方形、悬浮时底色切到 accent（容器色）+ 图标换到 onContainer。
 *  - [selected] 保持常开高亮（用于已激活的模式 / 开关）。
 *  - [description] 非空时外包一层统一样式的 [BdTooltip]。
 */
@Composable
fun BdGlyphButton(
    icon: BdPixelIcon,
    description: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    size: Dp = 16.dp,
) {
    val c = Bd.colors
    // One source drives both the hover highlight and the click handling, so hover tracks exactly
    // this box.
    val src = remember { MutableInteractionSource() }
    val hovered by src.collectIsHoveredAsState()
    val button = @Composable {
        // Hover never highlights a disabled button, but selected stays lit even when disabled.
        val highlighted = selected || (hovered && enabled)
        val container = if (highlighted) c[BdColors.accentContainer] else Color.Transparent
        val content = when {
            // Disabled is checked first, so a selected disabled button gets the accent fill with a
            // muted icon.
            !enabled -> c[BdColors.muted]
            highlighted -> c[BdColors.onAccentContainer]
            else -> c[BdColors.foreground]
        }
        // The box is 8dp larger than the icon, so the default 16dp icon sits in a 24dp square with
        // 4dp on each side.
        Box(
            Modifier
                .then(modifier)
                .size(size + 8.dp)
                .background(container)
                .border(1.dp, if (selected) c[BdColors.accentContainer] else Color.Transparent)
                .bdClickable(interaction = src, enabled = enabled, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            BdPixelIcon(icon, size, content)
        }
    }
    if (description != null) {
        BdTooltip(description, content = { button() })
    } else {
        button()
    }
}

// ---- 分组标签 ----

@Composable
fun BdSectionLabel(text: String, modifier: Modifier = Modifier, trailing: (@Composable () -> Unit)? = null) {
    val c = Bd.colors
    Row(
        modifier
            .fillMaxWidth()
            .heightIn(min = 9.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight lets the label take the leftover width, keeping trailing content at the end.
        OreText(text, modifier = Modifier.weight(1f), color = c[BdColors.muted], maxLines = 1, style = Bd.overline)
        if (trailing != null) {
            Spacer(Modifier.width(4.dp))
            trailing()
        }
    }
}

// ---- 像素几何绘制工具 ----

/**
 * 在本元素四角画像素方括号（[ … ]）作为边框装饰。
 */
fun Modifier.brackets(
    color: Color,
    arm: Dp = 4.dp,
    stroke: Dp = 1.dp,
): Modifier = drawWithContent {
    // Content is drawn first so the brackets are painted on top of it.
    drawContent()
    val a = arm.toPx()
    val s = stroke.toPx()
    val w = size.width
    val h = size.height
    // Right and bottom arms are offset by the arm or stroke length to stay inside bounds. For
    // example, at 24px width with a=4 and s=1, the top-right marks start at x=20 and x=23.
    fun hLine(x: Float, y: Float) = drawRect(color, topLeft = Offset(x, y), size = Size(a, s))
    fun vLine(x: Float, y: Float) = drawRect(color, topLeft = Offset(x, y), size = Size(s, a))
    // 左上
    hLine(0f, 0f); vLine(0f, 0f)
    // 右上
    hLine(w - a, 0f); vLine(w - s, 0f)
    // 左下
    hLine(0f, h - s); vLine(0f, h - a)
    // 右下
    hLine(w - a, h - s); vLine(w - s, h - a)
}

// ---- 可点击修饰：去涟漪 + 点击反馈 ----

/** 统一的可点击：去涟漪（不显示水波纹），点击时再触发 [LocalUiFeedback] 的反馈。 */
@Composable
fun Modifier.bdClickable(
    interaction: MutableInteractionSource,
    enabled: Boolean = true,
    onClick: () -> Unit,
): Modifier {
    val feedback = LocalUiFeedback.current
    // Keyed on both inputs so a changed callback or feedback gets a new handler. The callback runs
    // before the feedback.
    val handler = remember(onClick, feedback) {
        {
            onClick()
            feedback.activate()
        }
    }
    return clickable(
        interactionSource = interaction,
        indication = null,
        enabled = enabled,
        onClick = handler,
    )
}
