package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.ixvovia.beyonddimensions.client.ui.kit.BdPixelIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import dev.compixel.forge.slots.ComposeMenuSlots
import net.minecraft.client.gui.screens.Screen
import net.minecraft.world.inventory.AbstractContainerMenu

/** An extra page of a screen: its rail tab ([label], [icon]) and its [content], drawn for the host's screen. */
class BdInjectedPage(
    val id: String,
    val label: String,
    val icon: BdPixelIcon,
    val content: @Composable ColumnScope.(BdPageHost<*>) -> Unit,
)

/**
 * The pages of one screen beside its own main and settings pages: the [menu] and [screen] they are drawn for,
 * [onClose] to close the screen from a page, and the screen's [slots] (null without slots), which take no clicks
 * while a page other than the main one is open.
 */
class BdPageHost<M : AbstractContainerMenu>(
    val menu: M,
    val screen: Screen,
    private val slots: ComposeMenuSlots<M>?,
    val onClose: () -> Unit,
) {
    /** The injected pages; none are injected in this part of the mod. */
    val pages: List<BdInjectedPage> = emptyList()
    /**
     * Null until InjectedTabs first composes. While it is null, the slots keep taking clicks, as
     * on the main page.
     */
    internal var selection: BdPageSelection? = null
    private var closed = false

    /** Follows the open page: slots take clicks only on the main page. */
    fun update() {
        // Slots without a selection, or after close, are left as they are. A screen with no slots
        // has nothing to toggle.
        if (!closed) slots?.interactionsEnabled = selection?.main ?: true
    }

    /** The screen closed: the host stops updating. */
    fun close() {
        closed = true
    }
}

/** Which page of a screen is open: "main", "settings" or an injected page's id. */
@Stable
class BdPageSelection {
    /**
     * This is Compose state, so changing it recomposes readers. Only open() writes it.
     */
    var current by mutableStateOf("main")
        private set
    val main get() = current == "main"
    val settings get() = current == "settings"

    fun open(id: String) {
        current = id
    }
}

/**
 * The selection survives recomposition but resets when this composable leaves the composition.
 */
@Composable
fun rememberPageSelection(): BdPageSelection = remember { BdPageSelection() }

/** The rail tabs of the injected pages; the host follows [page] from here on. */
@Composable
fun InjectedTabs(host: BdPageHost<*>, page: BdPageSelection) {
    // SideEffect runs after each applied composition, so the host never sees a selection from a
    // composition that was dropped.
    SideEffect { host.selection = page }
    // With no injected pages this draws no tabs.
    for (p in host.pages) BdRailTab(p.label, p.icon, page.current == p.id) { page.open(p.id) }
}

/** The injected pages, each shown while its tab is open. */
@Composable
fun InjectedPages(host: BdPageHost<*>, page: BdPageSelection) {
    for (p in host.pages) BdTabPage(page.current == p.id) { p.content(this, host) }
}
