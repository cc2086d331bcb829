package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 垂直可滚动列容器：当内容高度超过视口时，在容器右侧内边距区域渲染一条滚动条；
 * 内容不足时不显示。
 */
@Composable
fun BdScrollColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    val scroll = rememberScrollState()
    // maxValue is 0 when the content fits and Int.MAX_VALUE before the first measurement, so both
    // values hide the scrollbar.
    val overflow = scroll.maxValue in 1 until Int.MAX_VALUE
    Box(modifier) {
        // The 9dp end padding reserves room for the 7dp scrollbar plus a 2dp gap, so content never
        // sits under it.
        Column(
            Modifier.fillMaxWidth().padding(end = if (overflow) 9.dp else 0.dp).verticalScroll(scroll),
            verticalArrangement = verticalArrangement,
            content = content,
        )
        if (overflow) {
            // matchParentSize keeps the overlay at the container's size without changing how the
            // container is measured.
            Box(Modifier.matchParentSize(), contentAlignment = Alignment.TopEnd) {
                BdScrollbar(scroll, Modifier.width(7.dp).fillMaxHeight())
            }
        }
    }
}
