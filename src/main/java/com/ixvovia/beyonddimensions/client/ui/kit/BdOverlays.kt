/*
 * Provides hover tooltips, anchored popovers, point-positioned context menus and a menu row, all
 * drawn on the same raised card styling. A tooltip opens a non-focusable popup while the pointer
 * is inside its target box. Popovers and point menus are focusable popups that report themselves
 * to an optional shared BdPopovers counter, read from LocalBdPopovers, for as long as they stay in
 * composition. Each popup kind renders nothing while the window lacks focus. BdMenuRow is a
 * fixed-height, single-line clickable row whose colours follow hover and selection.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

import dev.compixel.ui.ore.display.OreText

/** 共享的弹出层「已打开」计数；未提供时为 null。 */
val LocalBdPopovers: ProvidableCompositionLocal<BdPopovers?> = staticCompositionLocalOf { null }

/**
 * 提示框：hover 后弹出文字提示。[beside] 为真时贴在目标旁侧，默认贴在目标下方。
 * [enabled] 关闭或 [text] 为空白时只渲染 content。
 */
@Composable
fun BdTooltip(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    beside: Boolean = false,
    content: @Composable () -> Unit,
) = BdTooltip(
    tooltip = {
        OreText(
            text = text,
            color = Bd.colors[BdColors.text],
            style = Bd.caption,
        )
    },
    modifier = modifier,
    enabled = enabled && text.isNotBlank(),
    beside = beside,
    content = content
)

/**
 * 提示框：hover 后弹出卡片，内容由 [tooltip] 自行布局，卡片宽度上限 200dp。
 * 窗口失焦时不弹出。
 */
@Composable
fun BdTooltip(
    tooltip: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    beside: Boolean = false,
    content: @Composable () -> Unit,
) {
    // Hover is tracked from raw Enter and Exit pointer events on the Box. remember keeps the flag
    // across recompositions.
    var hovered by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .onPointerEvent(PointerEventType.Enter) { hovered = true }
            .onPointerEvent(PointerEventType.Exit) { hovered = false },
    ) {
        content()
        // All three conditions must hold. The String overload passes enabled = false for blank
        // text, so in that case only content is drawn.
        if (hovered && enabled && LocalWindowInfo.current.isWindowFocused) {
            // The gap is converted with the current density, so at density 2 the 3.dp gap becomes
            // 6 px.
            val gap = with(LocalDensity.current) { 3.dp.roundToPx() }
            // 锚点由 gap 与 beside 决定；仅在二者变化时重建
            val position = remember(gap, beside) { TooltipPosition(gap, beside) }
            // The Popup is a child of the Box, so its position provider receives the Box's bounds
            // as the anchor.
            Popup(popupPositionProvider = position) {
                val colors = Bd.colors
                // The 200dp cap makes long tooltip content wrap rather than widen the card.
                Column(
                    modifier = Modifier
                        .widthIn(max = 200.dp)
                        .bdRaised(colors, colors[BdColors.popover])
                        .padding(horizontal = 5.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) { tooltip() }
            }
        }
    }
}

/**
 * 贴在锚点下方的下拉类浮层。打开期间递增共享的「已打开」计数，
 * 外部点击等关闭请求触发 [onDismissRequest]。
 */
@Composable
fun BdPopover(onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // With no provider this is null. Counting is then skipped, but the popover still renders.
    val popovers = LocalBdPopovers.current
    popovers?.let {
        // Keyed on the counter object, the effect adds one on entering composition and removes one
        // on leaving. It runs before the focus check below, so a popover hidden by an unfocused
        // window still counts while it stays composed.
        DisposableEffect(it) {
            it.openCount += 1
            onDispose { it.openCount -= 1 }
        }
    }
    // 窗口失焦时不渲染
    if (!LocalWindowInfo.current.isWindowFocused) return
    // At density 2 this gap is 4 px.
    val gap = with(LocalDensity.current) { 2.dp.roundToPx() }
    // 锚点仅在 gap 变化时重建
    val anchor = remember(gap) { BelowAnchor(gap) }
    // focusable：外部点击与 Esc 经由 onDismissRequest 关闭
    Popup(popupPositionProvider = anchor, onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true)) {
        // IntrinsicSize.Max sizes the card to its widest child. Rows using fillMaxWidth, such as
        // BdMenuRow, then all stretch to that same width.
        OverlayCard(modifier = Modifier.width(IntrinsicSize.Max).padding(6.dp), content)
    }
}

/**
 * 在窗口坐标 [point] 处弹出的上下文菜单面板：打开期间递增共享的「已打开」计数，
 * 外部点击等关闭请求触发 [onDismissRequest]。面板宽度随内容，最小 40dp。
 */
@Composable
fun BdPointMenu(point: IntOffset, onDismissRequest: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // As in BdPopover, a missing provider only skips the open-count bookkeeping.
    val popovers = LocalBdPopovers.current
    popovers?.let {
        DisposableEffect(it) {
            it.openCount += 1
            onDispose { it.openCount -= 1 }
        }
    }
    // 窗口失焦时不渲染
    if (!LocalWindowInfo.current.isWindowFocused) return
    // A new point rebuilds the anchor, so the same menu moves when it is reopened at another
    // position.
    val anchor = remember(point) { AtPoint(point) }
    Popup(popupPositionProvider = anchor, onDismissRequest = onDismissRequest,
        properties = PopupProperties(focusable = true)) {
        // Width follows the widest row but never drops below 40dp. The 2dp padding is tighter than
        // the popover's 6dp.
        OverlayCard(modifier = Modifier.width(IntrinsicSize.Max).widthIn(min = 40.dp).padding(2.dp), content)
    }
}

/**
 * Wraps content in a top-start Column with the popover-coloured raised styling placed first in the
 * modifier chain. The caller's width and padding modifiers follow it, so callers decide the card's
 * sizing and inner spacing.
 */
@Composable
internal fun OverlayCard(modifier: Modifier, content: @Composable (ColumnScope.() -> Unit)) {
    val colors = Bd.colors
    Column(
        modifier = Modifier.bdRaised(colors, colors[BdColors.popover])
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

/**
 * A single interaction source feeds both hoverable and bdClickable, so the collected hover state
 * drives both the accentSoft background and the accentDeep text. selected only changes the text
 * colour, never the background. The row is 13dp tall and the label is cut to one line.
 */
@Composable
fun BdMenuRow(label: String, selected: Boolean = false, onClick: () -> Unit) {
    val bc = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(13.dp)
            .hoverable(interaction)
            .bdClickable(interaction = interaction, onClick = onClick)
            .background(if (hovered) bc[BdColors.accentSoft] else Color.Transparent)
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        OreText(
            text = label,
            color = if (hovered || selected) bc[BdColors.accentDeep] else bc[BdColors.text],
            style = Bd.caption,
            maxLines = 1,
        )
    }
}
