package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em

import com.ixvovia.beyonddimensions.client.ui.theme.Bd

/** 数量文字所用的单像素尺寸。 */
private val AMOUNT_FONT_PIXEL = 0.6666667f.dp

/** 收窄字距的文字样式。 */
private val NARROW = SpanStyle(letterSpacing = (-2f / 9f).em)

/** Bd 级分段器：内外边距。 */
private const val SEGMENT_PADDING = 5

/** 滚动条宽度（像素）。 */
internal const val SCROLLBAR_WIDTH = 7
private const val SCROLLBAR_KNOB = 13

/** 数字输入提交前的等待时间（毫秒）。 */
private const val NUMBER_COMMIT_MILLIS = 800L
private const val NUMBER_VISIBLE_DIGITS = 10

/** 以凸起边框包裹内容的纵向容器。 */
@Composable
fun BdWindow(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // bdRaised is chained after the caller's modifier, so any size or padding the caller passes
    // sits outside the raised border. Children stack from the top-left with no spacing between
    // them.
    Column(modifier = modifier.bdRaised(Bd.colors), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = content)
}
