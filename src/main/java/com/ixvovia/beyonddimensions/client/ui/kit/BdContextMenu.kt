/*
 * Draws Compose context menus as a focusable popup centred on the opened area, with one BdMenuRow
 * per item inside an OverlayCard. The menu closes by writing Closed into the shared
 * ContextMenuState, either on dismissal or on an item click.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.ContextMenuRepresentation
import androidx.compose.foundation.ContextMenuState
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.roundToInt

/**
 * 应用内右键菜单样式。
 */
object BdContextMenu : ContextMenuRepresentation {

    /**
     * 菜单弹在打开区域的中心点上；窗口失去焦点时不显示。
     */
    @Composable
    override fun Representation(state: ContextMenuState, items: () -> List<ContextMenuItem>) {
        val status = state.status
        // The smart cast to Open makes rect readable below, and any other status draws nothing.
        if (status !is ContextMenuState.Status.Open) return
        // The status is left Open here, so while the window is unfocused the popup is skipped, not
        // closed.
        if (!LocalWindowInfo.current.isWindowFocused) return
        val onDismissRequest = remember(state) { { state.status = ContextMenuState.Status.Closed } }
        // The centre is relative to the anchor because AtPoint adds the anchor's left and top. A
        // centre of 20.5 rounds to 21.
        val offset = IntOffset(status.rect.center.x.roundToInt(), status.rect.center.y.roundToInt())
        val popupPositionProvider = remember(offset) { AtPoint(offset) }
        Popup(
            popupPositionProvider = popupPositionProvider,
            onDismissRequest = onDismissRequest,
            properties = PopupProperties(focusable = true),
        ) {
            // IntrinsicSize.Max sizes the card to its widest row, and the card is at least 40dp
            // wide.
            OverlayCard(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .widthIn(min = 40.dp)
                    .padding(2.dp),
            ) {
                items().forEach { item ->
                    val onClick = remember(onDismissRequest, item) {
                        {
                            // Because the menu is closed first, it is already dismissed when the
                            // item's action runs.
                            onDismissRequest()
                            item.onClick()
                        }
                    }
                    BdMenuRow(label = item.label, onClick = onClick)
                }
            }
        }
    }

}
