package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

import com.ixvovia.beyonddimensions.client.ui.theme.Bd

/**
 * 按条目索引滚动的滚动条：[first] 为首个可见项，[visible] 为可见数量，[total] 为总数。
 */
@Composable
fun BdScrollbar(
    first: Int,
    visible: Int,
    total: Int,
    onScrollTo: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero when everything fits. For example, total 50 and visible 10 give maxFirst 40, so first
    // 20 maps to position 0.5, and position 0.5 maps back to index 20.
    val maxFirst = (total - visible).coerceAtLeast(0)
    // The track's gesture handlers are installed once, so they read the newest callback through
    // this state.
    val latest = rememberUpdatedState(onScrollTo)
    BdScrollbarTrack(
        position = if (maxFirst > 0) first.toFloat() / maxFirst else 0f,
        canScroll = maxFirst > 0,
        onScrollTo = { pos -> latest.value((pos * maxFirst).roundToInt()) },
        modifier = modifier,
    )
}

/**
 * 绑定 [ScrollState] 的滚动条。点按或拖动轨道时，把对应的像素偏移写回 [ScrollState]。
 */
@Composable
fun BdScrollbar(
    state: ScrollState,
    modifier: Modifier = Modifier,
) {
    // scrollTo suspends, so taps and drags launch it in this scope.
    val scope = rememberCoroutineScope()
    // maxValue stays Int.MAX_VALUE until the content is measured; treating it as 0 disables
    // scrolling meanwhile.
    val maximum = state.maxValue.takeIf { it != Int.MAX_VALUE } ?: 0
    BdScrollbarTrack(
        position = if (maximum > 0) state.value.toFloat() / maximum else 0f,
        canScroll = maximum > 0,
        onScrollTo = { pos -> scope.launch { state.scrollTo((pos * maximum).roundToInt()) } },
        modifier = modifier,
    )
}

/**
 * 嵌槽内的滑块轨道。两个 [BdScrollbar] 重载共用这里的画法与点按、拖拽手势。
 * 滑块高度恒定为 13dp。
 */
@Composable
private fun BdScrollbarTrack(
    position: Float,
    canScroll: Boolean,
    onScrollTo: (Float) -> Unit,
    modifier: Modifier,
) {
    val colors = Bd.colors
    // pointerInput(Unit) never restarts, so handlers call through this state to reach the current
    // onScrollTo.
    val latest = rememberUpdatedState(onScrollTo)
    val density = LocalDensity.current
    val knob = with(density) { 13.dp.toPx() }
    Box(
        modifier
            .bdInset(colors)
            .padding(1.dp)
            .pointerInput(Unit) {
                detectTapGestures { offset ->
                    latest.value(bdScrollbarTrackPositionAt(knob, offset.y, size.height.toFloat()))
                }
            }
            .pointerInput(Unit) {
                detectVerticalDragGestures { change, _ ->
                    latest.value(bdScrollbarTrackPositionAt(knob, change.position.y, size.height.toFloat()))
                }
            }
            .drawBehind { bdScrollbarTrackDraw(canScroll, position, knob, colors, this) },
    )
}
