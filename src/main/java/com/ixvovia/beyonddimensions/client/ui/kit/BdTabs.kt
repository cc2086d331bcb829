package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.LocalContextMenuRepresentation
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

/** Outer frame of every screen: centres the window and provides the popover count and the context menu. */
@Composable
fun BdScreenFrame(content: @Composable BoxScope.() -> Unit) {
    // remember keeps one popover tracker for the frame's whole life, so open popovers survive
    // recomposition.
    val popovers = remember { BdPopovers() }
    CompositionLocalProvider(LocalBdPopovers provides popovers, LocalContextMenuRepresentation provides BdContextMenu) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center, content = content)
    }
}

/** A window with a [header], a 24dp rail of tabs ([settings] pushed to the bottom) and the pages in a screen panel. */
@Composable
fun BdTabbedWindow(
    modifier: Modifier = Modifier,
    header: @Composable () -> Unit,
    rail: @Composable ColumnScope.() -> Unit,
    settings: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = Bd.colors
    BdWindow(modifier) {
        header()
        // The pages fill the panel right of the rail; the panel is at least as tall as the rail needs,
        // and the rail (drawn over the panel's left edge) is as tall as the panel.
        Layout(
            content = {
                Column(
                    Modifier.fillMaxWidth().padding(start = 24.dp).bdScreen(colors, 3.dp, 2.dp, 3.dp, 3.dp)
                        .padding(start = 7.dp, top = 5.dp, end = 7.dp, bottom = 7.dp),
                    content = content,
                )
                Column(
                    Modifier.width(24.dp).fillMaxHeight().padding(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    rail()
                    if (settings != null) {
                        // The weighted spacer takes all height left over, which needs the rail to
                        // have a fixed height (see the measure below).
                        Spacer(Modifier.weight(1f))
                        settings()
                    }
                }
            },
        ) { (pages, tabs), constraints ->
            val railWidth = 24.dp.roundToPx()
            // The panel must be at least as tall as the rail's tabs need at 24dp wide, so a short
            // page never clips the tabs.
            val panel = pages.measure(constraints.copy(minHeight = maxOf(constraints.minHeight, tabs.minIntrinsicHeight(railWidth))))
            // A fixed height lets the spacer push the settings tab to the bottom.
            val rail = tabs.measure(Constraints.fixed(railWidth, panel.height))
            layout(panel.width, panel.height) {
                // The rail is placed after the panel so it draws over the panel's left edge.
                panel.place(0, 0)
                rail.place(0, 0)
            }
        }
    }
}

/** One tab of the rail; its [label] shows as a tooltip beside it. */
@Composable
fun BdRailTab(label: String, icon: BdPixelIcon, selected: Boolean, onClick: () -> Unit) {
    val colors = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    BdTooltip(label, beside = true) {
        Box(
            Modifier.size(21.dp, 18.dp)
                .hoverable(interaction)
                .bdClickable(interaction, onClick = onClick)
                .bdRaised(colors, if (selected) colors[BdColors.surface] else colors[BdColors.window], if (selected) colors[BdColors.activeEdge] else null),
            contentAlignment = Alignment.Center,
        ) {
            BdIcon(icon, if (selected || hovered) colors[BdColors.accentDeep] else colors[BdColors.muted])
        }
    }
}

/** The main page: kept composed while hidden (so its state lasts) but neither placed nor drawn. */
@Composable
fun BdMainPage(visible: Boolean, content: @Composable ColumnScope.() -> Unit) =
    BdPage(BdPageVisibility(current = true, visible = visible), content)

/** A tab's page: composed only while open. */
@Composable
fun BdTabPage(visible: Boolean, content: @Composable ColumnScope.() -> Unit) =
    BdPage(BdPageVisibility(current = visible, visible = visible), content)

@Composable
private fun BdPage(page: BdPageVisibility, content: @Composable ColumnScope.() -> Unit) {
    // A page that is not current is not composed at all, so its remembered state is lost. Only
    // BdMainPage avoids this.
    if (!page.current) return
    // A hidden page is measured but takes no room and is not placed; a shown one holds the pointer
    // over its whole area so clicks on its empty space do not reach what lies behind the window.
    val shown = if (page.visible) Modifier.pointerInput(Unit, BdTabPagePointerHandler)
    else Modifier.layout { measurable, constraints -> measurable.measure(constraints); layout(0, 0) {} }
    // The hidden variant still measures its child, as layout requires, but reports a size of 0x0
    // and places nothing.
    Column(Modifier.fillMaxWidth().then(shown), verticalArrangement = Arrangement.spacedBy(4.dp), content = content)
}
