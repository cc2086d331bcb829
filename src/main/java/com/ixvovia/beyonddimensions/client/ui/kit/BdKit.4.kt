package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

private val AMOUNT_FONT_PIXEL = 1.dp  // 金额字体的一个像素，用于投影偏移与内边距

/**
 * 金额胶囊：单行数值 + 点号窄化 + 像素偏移投影。
 */
@Composable
fun BdAmountPill(text: String, modifier: Modifier = Modifier) {
    val colors = Bd.colors
    val density = LocalDensity.current
    // The shadow offset is one density pixel in px. At density 2 it is Offset(2, 2).
    val pixel = with(density){ AMOUNT_FONT_PIXEL.toPx() }
    // Unbounded End alignment lets long amounts overflow to the left. The end and bottom padding
    // of one pixel leaves room for the shadow drawn right and down.
    Box(
        modifier = modifier
            .wrapContentWidth(Alignment.End, unbounded = true)
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = AMOUNT_FONT_PIXEL,
                bottom = AMOUNT_FONT_PIXEL
            ),
    ) {
        //在remember中构造buildAnnotatedString，避免文本不变时重复构建
        val annotated = remember(text) { narrowDots(text) }
        BasicText(
            text = annotated,
            style = Bd.amount.copy(
                color = colors[BdColors.Amount],
                shadow = Shadow(
                    color = colors[BdColors.AmountShadow],
                    offset = Offset(pixel, pixel),
                ),
            ),
            maxLines = 1,
        )
    }
}

/** 把点号及紧挨在点号前的字符做窄化 */
private fun narrowDots(text: String): AnnotatedString = buildAnnotatedString {
    for (i in text.indices) {
        val ch = text[i]
        // The last index gets null from getOrNull instead of going out of range. For "1.5k", '1'
        // and '.' get NARROW while '5' and 'k' do not. Empty text gives an empty string.
        val narrow = ch == '.' || text.getOrNull(i + 1) == '.'
        if (narrow) {
            withStyle(NARROW) { append(ch) }
        } else append(ch)
    }
}

private val NARROW = SpanStyle() // 窄化字符使用的样式

/** 带搜索图标的单行文本框 + 可选 tooltip */
@Composable
fun BdSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    help: (@Composable ColumnScope.() -> Unit)? = null,
) {
    BdTextField(value, onValueChange, placeholder, modifier, icon = BdIcons.Search, help = help)
}

/** 自绘单行文本框（描边随聚焦/悬停变化 + 可选像素图标）+ 可选 tooltip，聚焦时不显示 tooltip */
@Composable
fun BdTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    icon: BdPixelIcon? = null,
    help: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val colors = Bd.colors
    // One remembered source feeds both the focus and hover states and the text field itself. A new
    // source on each recomposition would lose those states.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val hovered by interaction.collectIsHoveredAsState()
    // The tooltip is off while the field has focus. A null help still needs empty content to pass,
    // but the tooltip stays disabled then.
    BdTooltip(help ?: {}, modifier, enabled = help != null && !focused) {
        // Focus outranks hover when choosing the border colour.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            singleLine = true,
            textStyle = Bd.bodySmall.copy(color = colors[BdColors.TextBody]),
            cursorBrush = SolidColor(colors[BdColors.TextGold]),
            interactionSource = interaction,
            modifier = Modifier.bdFrame(
                base = colors[BdColors.FrameFill],
                border = if (focused) colors[BdColors.TextGold]
                else if (hovered) colors[BdColors.PaperDimmer]
                else colors[BdColors.StrokeLight],
            ),
            decorationBox = { inner ->
                Box(Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                    contentAlignment = Alignment.CenterStart) {
                    if (value.isEmpty()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            if (icon != null) {
                                BdMicroIcon(icon, colors[BdColors.TextDim])
                                Spacer(Modifier.width(4.dp))
                            }
                            BasicText(placeholder,
                                style = Bd.bodySmall.copy(color = colors[BdColors.TextDim]))
                        }
                    }
                    // inner() is always drawn, after the placeholder, so the cursor still shows
                    // over the placeholder when the value is empty.
                    inner()
                }
            },
        )
    }
}
