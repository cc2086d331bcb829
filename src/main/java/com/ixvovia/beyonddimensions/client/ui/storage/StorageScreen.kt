/*
 * Turns the storage menus' synced entries into the storage screen's state and draws it. Each
 * snapshot converts the entries to StorageEntry values, reusing them while the synced list object
 * is unchanged. It keeps the entries that match every term of the search and of the selected
 * category, and sorts them by the sort keys kept in ClientConfigRuntime. Composables send
 * StorageAction values, and handle applies them by editing the search, the category list shared by
 * all storage screens or the client config, or by sending requests to the menu. The category
 * editor has its own page and exists only while a CategoryDraft is set.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.client.ui.base.BdInventoryScreen
import com.ixvovia.beyonddimensions.client.ui.base.BdInventorySection
import com.ixvovia.beyonddimensions.client.ui.base.InjectedPages
import com.ixvovia.beyonddimensions.client.ui.base.InjectedTabs
import com.ixvovia.beyonddimensions.client.ui.base.playerSlotIds
import com.ixvovia.beyonddimensions.client.ui.base.BdPageSelection
import com.ixvovia.beyonddimensions.client.ui.base.BdSlot
import com.ixvovia.beyonddimensions.client.ui.base.resourceIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdAmountPill
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdChoiceSetting
import com.ixvovia.beyonddimensions.client.ui.kit.BdDropdown
import com.ixvovia.beyonddimensions.client.ui.kit.BdGlyphButton
import com.ixvovia.beyonddimensions.client.ui.kit.BdHeader
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.kit.BdMainPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdRailTab
import com.ixvovia.beyonddimensions.client.ui.kit.BdScreenFrame
import com.ixvovia.beyonddimensions.client.ui.kit.BdScrollbar
import com.ixvovia.beyonddimensions.client.ui.kit.BdSearchField
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabPage
import com.ixvovia.beyonddimensions.client.ui.kit.BdTabbedWindow
import com.ixvovia.beyonddimensions.client.ui.kit.BdTextField
import com.ixvovia.beyonddimensions.client.ui.kit.BdToggle
import com.ixvovia.beyonddimensions.client.ui.kit.BdTooltip
import com.ixvovia.beyonddimensions.client.ui.kit.SCROLLBAR_WIDTH
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.kit.formatExact
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDMenus
import com.ixvovia.beyonddimensions.common.menu.DimensionsCraftMenu
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort
import com.ixvovia.beyonddimensions.config.ClientConfigRuntime
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.ui.ore.display.OreText
import kotlinx.coroutines.launch
import net.minecraft.client.gui.screens.Screen
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.item.ItemStack

/** A category of the grid: a name, an optional icon and a search; kept on the client for the game session. */
internal data class StorageCategory(val name: String, val icon: ItemIcon?, val search: String)

/** The categories, shared by every storage screen of this client. */
internal val storageCategories = ArrayList<StorageCategory>()

/**
 * The open editor's working copy. index is the category's position in storageCategories, or -1 for
 * a new one, and on Save it decides whether to replace or append.
 */
private data class CategoryDraft(val index: Int, val name: String, val icon: ItemIcon?, val search: String)

/**
 * Trims, then splits on runs of whitespace. The filter removes the empty string that splitting a
 * blank search yields, so a blank search gives no terms and every entry matches. Example: "  iron
 * ore " gives iron and ore.
 */
internal fun searchTerms(search: String): List<String> = search.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }

/** The id of the resource: an item's or fluid's registry id, else the key kind's. */
private fun resourceId(key: IStackKey<*>): ResourceLocation = when (key) {
    is ItemStackKey -> BuiltInRegistries.ITEM.getKey(key.readOnlyStack.item)!!
    is FluidStackKey -> BuiltInRegistries.FLUID.getKey(key.readOnlyStack.fluid)!!
    else -> key.typeId
}

/** Every term matches: `@word` the resource's mod id, any other word its name or id, ignoring case. */
private fun StorageEntry.matches(terms: List<String>) = terms.all { term ->
    if (term.startsWith("@")) resourceId(key).namespace.contains(term.drop(1), true)
    else name.contains(term, true) || resourceId(key).path.contains(term, true)
}

/**
 * The network storage screen of the three storage menus: the grid, the search, the categories and the inventory; the
 * two crafting menus add the crafting panel (always shown on the terminal block's, toggled on the other).
 */
class StorageScreen(menu: DimensionsNetMenu, inventory: Inventory, title: Component) :
    BdInventoryScreen<DimensionsNetMenu, StorageState, StorageAction>(menu, title) {
    /**
     * Snapshotted once for the header.
     */
    private val icon = ItemIcon.snapshot(ItemStack(BDBlocks.NET_TERMINAL_BLOCK.get()))
    private val playerSlots = playerSlotIds(menu)
    private val text = StorageText(title.string)
    /**
     * Read once per screen, so config changes to the grid size apply to the next screen opened.
     * The window width, the viewport request, the grid and the editor's key preview all use these
     * two values.
     */
    private val columns = ClientConfigRuntime.storageColumns
    private val rows = ClientConfigRuntime.storageRows
    /**
     * The text the search field shows. Local edits go in through edit, and the server's value
     * comes in through receive in snapshot.
     */
    private val search = LocalText("")
    /**
     * The last search value seen from the container, so snapshot hands a value to search only when
     * the server's value changes.
     */
    private var echoed = menu.search()
    /**
     * Index of the selected category in storageCategories, -1 for all. snapshot uses getOrNull, so
     * an index that no longer exists adds no category terms.
     */
    private var tab by mutableIntStateOf(-1)
    /**
     * Set only while the category editor is open; snapshot builds the editor state from it.
     */
    private var draft by mutableStateOf<CategoryDraft?>(null)
    /** The open page; the category editor is a page of its own, so the slots take no clicks under it. */
    private val page = BdPageSelection()
    /** The creative-tab order: here the items' registration order. */
    private val itemOrder by lazy { BuiltInRegistries.ITEM.keySet().withIndex().associate { it.value to it.index } }
    /**
     * Null for menus without crafting; every crafting feature below, including the options sent in
     * init, goes through this cast.
     */
    private val craftMenu = menu as? DimensionsCraftMenu
    /**
     * Only the crafting menu of type Dimensions_Craft_Menu lets the panel be hidden; other
     * crafting menus show it at all times.
     */
    private val craftToggleable = craftMenu != null && menu.type == BDMenus.Dimensions_Craft_Menu.get()
    /**
     * Starts open when the panel cannot be toggled; otherwise the config's storageOpenCrafting
     * decides.
     */
    private var craftOpen by mutableStateOf(!craftToggleable || ClientConfigRuntime.storageOpenCrafting)
    /** The entries last built, with the synced list they were built from (a sync hands over a new list). */
    private var built: Pair<List<DimensionsNetMenu.Entry>, List<StorageEntry>>? = null
    /** The grid's nine slots, then the result. */
    private val craftSlots = menu.slots.indices.filter { craftMenu?.isCraftGridSlot(it) == true || craftMenu?.isCraftResultSlot(it) == true }

    /**
     * A kept search is restored through editSearch, so the server receives it too. The crafting
     * options are pushed once at opening so the menu starts with the client's config.
     */
    init {
        if (ClientConfigRuntime.storageKeepSearch) editSearch(ClientConfigRuntime.storageSearch)
        sendCraftOptions()
    }

    /**
     * Both options always travel together, so each handler that changes one resends both; nothing
     * is sent for non-crafting menus.
     */
    private fun sendCraftOptions() = craftMenu?.requestCraftOptions(ClientConfigRuntime.craftingReturnToStorage, ClientConfigRuntime.craftingKeepGrid)

    /**
     * Builds the whole state on every call from the container, the config and this screen's
     * fields. Only the converted entries and the item order are kept between calls.
     */
    override fun snapshot(): StorageState {
        // The server's echo of the search; our own edits are dropped from those pending.
        if (container.search() != echoed) {
            // Recorded before receive, so the next snapshot compares against the new value.
            echoed = container.search()
            search.receive(echoed)
        }
        val synced = container.entries()
        // The check is by identity. A sync hands over a new list object, which forces a rebuild,
        // while repeated snapshots between syncs reuse the same StorageEntry list.
        val all = built?.takeIf { it.first === synced }?.second ?: synced.map { entry(it) }.also { built = synced to it }
        // Concatenating the lists makes every term of both apply at once. Searching iron under a
        // category that searches @minecraft keeps only entries whose name or id contains iron and
        // whose mod id contains minecraft.
        val terms = searchTerms(search.value) + (storageCategories.getOrNull(tab)?.let { searchTerms(it.search) } ?: emptyList())
        // With secondary sorting off, the stored secondary sort stays unused in the config and
        // null reaches the state.
        val secondary = if (ClientConfigRuntime.storageUseSecondarySort) ClientConfigRuntime.storageSecondarySort else null
        // sortedWith is stable, so entries that tie on every key keep the synced order; the
        // secondary key only breaks ties of the primary one.
        var order = comparator(ClientConfigRuntime.storageSort)
        if (secondary != null) order = order.then(comparator(secondary))
        // reversed flips the combined order, descending keys included, so reverse with QUANTITY
        // puts the smallest amounts first.
        if (ClientConfigRuntime.storageReverse) order = order.reversed()
        // craft is null for non-crafting menus. A recipe choice is marked selected when its index
        // equals the menu's recipe().
        return StorageState(
            entries = all.filter { it.matches(terms) }.sortedWith(order),
            search = search.value,
            tabs = storageCategories.map { CategoryTab(it.name, it.icon) },
            tab = tab,
            editor = draft?.let { d ->
                val draftTerms = searchTerms(d.search)
                // The preview ignores the main search and the selected tab, checking only the
                // draft's own terms against every entry.
                val matching = all.filter { it.matches(draftTerms) }
                // Passes the match count, every matching key, the number of entries checked and
                // the draft's terms. With 120 entries and 8 matches the counts are 8 and 120.
                CategoryEditor(d.index, d.name, d.icon, d.search, matching.size, matching.map { CategoryKey(it.icon, it.name) },
                    all.size, draftTerms)
            },
            sort = ClientConfigRuntime.storageSort,
            secondary = secondary,
            reverse = ClientConfigRuntime.storageReverse,
            keepSearch = ClientConfigRuntime.storageKeepSearch,
            craft = craftMenu?.let { m ->
                CraftState(craftToggleable, ClientConfigRuntime.craftingReturnToStorage, m.recipeChoices().mapIndexed { i, stack ->
                    RecipeChoice(ItemIcon.snapshot(stack), stack.hoverName.string, i == m.recipe())
                })
            },
            craftOpen = craftOpen,
            keepGrid = ClientConfigRuntime.craftingKeepGrid,
        )
    }

    /**
     * Reads the key's display name and count text once per conversion, so the grid, the search and
     * the name sort all use these cached strings.
     */
    private fun entry(entry: DimensionsNetMenu.Entry): StorageEntry {
        val key = entry.stack().key()
        return StorageEntry(key, resourceIcon(key), key.render.getDisplayName(key).string, entry.stack().amount(),
            key.render.getCountText(entry.stack().amount()), entry.inserted(), entry.modified())
    }

    /** The order of one sort key; counts, stack sizes and times put the largest first. */
    private fun comparator(sort: StorageSort): Comparator<StorageEntry> = when (sort) {
        // Case-insensitive, so apple and Apple compare equal and keep their order.
        StorageSort.NAME -> compareBy(String.CASE_INSENSITIVE_ORDER) { it.name }
        StorageSort.QUANTITY -> compareByDescending { it.amount }
        StorageSort.MODID -> compareBy { resourceId(it.key).namespace }
        // Fluids, other non-item keys and items missing from the map get Int.MAX_VALUE, so they
        // come after every item.
        StorageSort.CREATIVE_TAB -> compareBy { (it.key as? ItemStackKey)?.let { key -> itemOrder[resourceId(key)] } ?: Int.MAX_VALUE }
        // Non-item keys count as 0, so they sort after items under the descending order.
        StorageSort.MAX_STACK -> compareByDescending { (it.key as? ItemStackKey)?.readOnlyStack?.maxStackSize ?: 0 }
        StorageSort.INSERTED_TIME -> compareByDescending { it.inserted }
        StorageSort.MODIFIED_TIME -> compareByDescending { it.modified }
    }

    /**
     * With keep-search on, every edit is also stored in the config. The callback given to edit is
     * what asks the server for the search.
     */
    private fun editSearch(value: String) {
        if (ClientConfigRuntime.storageKeepSearch) ClientConfigRuntime.storageSearch = value
        search.edit(value) { container.requestSearch(it) }
    }

    /**
     * Applies one action from the composables. Config changes take effect at the next snapshot,
     * which reads the config again.
     */
    override fun handle(action: StorageAction) { when (action) {
        is StorageAction.Viewport -> container.requestViewport(action.columns, action.rows)
        is StorageAction.Search -> editSearch(action.text)
        is StorageAction.Click -> click(action.entry, action.secondary)
        is StorageAction.Tab -> tab = action.index
        is StorageAction.Edit -> {
            // An index with no category, -1 included, opens a blank draft with index -1, so
            // Edit(5) with three categories starts a new one.
            draft = storageCategories.getOrNull(action.index)
                ?.let { CategoryDraft(action.index, it.name, it.icon, it.search) } ?: CategoryDraft(-1, "", null, "")
            // Content shows the editor while the current page is category.
            page.open("category")
        }
        is StorageAction.Draft -> draft = draft?.copy(name = action.name, icon = action.icon, search = action.search)
        // Does nothing without an open draft. A blank name falls back to the search, so a blank
        // name with search ore saves a category named ore. With both empty, the category is
        // unnamed and matches everything.
        StorageAction.Save -> draft?.let { d ->
            val category = StorageCategory(d.name.ifBlank { d.search }, d.icon, d.search)
            if (d.index >= 0) storageCategories[d.index] = category else storageCategories += category
            // The saved category becomes the selected tab: its own index when edited, the new last
            // index when appended.
            tab = if (d.index >= 0) d.index else storageCategories.lastIndex
            closeEditor()
        }
        // A new draft has nothing to remove, so Delete only closes it. The tab resets to all
        // because later indices shift after removeAt.
        StorageAction.Delete -> draft?.let { d ->
            if (d.index >= 0) storageCategories.removeAt(d.index)
            tab = -1
            closeEditor()
        }
        StorageAction.CloseEditor -> closeEditor()
        is StorageAction.Sorting -> {
            // A null secondary only clears the use flag and keeps the stored secondary sort. That
            // stored sort is what the Settings toggle offers when secondary sorting is turned back
            // on.
            ClientConfigRuntime.storageSort = action.sort
            ClientConfigRuntime.storageUseSecondarySort = action.secondary != null
            if (action.secondary != null) ClientConfigRuntime.storageSecondarySort = action.secondary
            ClientConfigRuntime.storageReverse = action.reverse
        }
        is StorageAction.KeepSearch -> {
            // Turning it on stores the current search at once; turning it off clears the stored
            // one.
            ClientConfigRuntime.storageKeepSearch = action.keep
            ClientConfigRuntime.storageSearch = if (action.keep) search.value else ""
        }
        // When the panel cannot be toggled the result is always true; otherwise it flips, so an
        // open panel closes.
        StorageAction.ToggleCraft -> craftOpen = !craftOpen || !craftToggleable
        StorageAction.ClearGrid -> craftMenu?.requestClearGrid()
        is StorageAction.PickRecipe -> craftMenu?.requestPickRecipe(action.index)
        is StorageAction.ReturnToStorage -> {
            // The config is written first because sendCraftOptions reads both values from it.
            ClientConfigRuntime.craftingReturnToStorage = action.toStorage
            sendCraftOptions()
        }
        is StorageAction.KeepGrid -> {
            ClientConfigRuntime.craftingKeepGrid = action.keep
            sendCraftOptions()
        }
    } }

    /**
     * Once the draft is cleared, the next snapshot has no editor state; the main page opens again.
     */
    private fun closeEditor() {
        draft = null
        page.open("main")
    }

    /** With a carried stack the click puts it in (right: one); else it takes a stack (right: half; shift: to the inventory). */
    private fun click(entry: StorageEntry?, secondary: Boolean) {
        // A carried stack decides the click whatever the cell, even an empty one, and secondary is
        // passed on to the put request.
        if (!container.carried.isEmpty) {
            container.requestPut(secondary)
            return
        }
        // Without a carried stack only item keys can be taken; a fluid or an empty cell does
        // nothing.
        val key = entry?.key as? ItemStackKey ?: return
        // At most one full stack is taken. With 100 of an item that stacks to 64, a click takes 64
        // and a right click (64 + 1) / 2 = 32. With 5 of them, a click takes 5 and a right click
        // 3, rounding up.
        val stack = minOf(entry.amount, key.readOnlyStack.maxStackSize.toLong())
        // Shift is read at the moment of the click and passed along with the amount.
        container.requestTake(KeyAmount(key, if (secondary) (stack + 1) / 2 else stack), Screen.hasShiftDown())
    }

    /**
     * The window is columns * 18 + 53 dp wide, 215 dp for 9 columns. The category page shows while
     * page.current is category, and it has content only while an editor exists.
     */
    @Composable
    override fun Content(state: StorageState, slots: ComposeMenuSlots<DimensionsNetMenu>) {
        val settingsOpen = page.settings
        BdScreenFrame {
            BdTabbedWindow(
                Modifier.width((columns * 18 + 53).dp).then(slots.areaModifier()),
                header = { BdHeader(icon, text.title, ::requestClose) },
                rail = {
                    BdRailTab(text.title, BdIcons.main, page.main) { page.open("main") }
                    InjectedTabs(pages, page)
                },
                settings = { BdRailTab(text.settings, BdIcons.settings, settingsOpen) { page.open("settings") } },
            ) {
                BdMainPage(page.main) { MainPage(state, slots) }
                BdTabPage(page.current == "category") { state.editor?.let { Editor(it) } }
                InjectedPages(pages, page)
                BdTabPage(settingsOpen) { Settings(state) }
            }
        }
    }

    /**
     * The page holds the focus while the search does not, so that Tab (which moves the focus to and from the search)
     * always reaches it.
     */
    @Composable
    private fun MainPage(state: StorageState, slots: ComposeMenuSlots<DimensionsNetMenu>) {
        val focusManager = LocalFocusManager.current
        val pageFocus = remember { FocusRequester() }
        val searchFocus = remember { FocusRequester() }
        val searchFocused = remember { mutableStateOf(false) }
        // Remembered per focus manager; it shares the search's focus requester and focus flag with
        // the field below.
        val tabKey = remember(focusManager) { FocusTabKeyHandler(focusManager, searchFocus, searchFocused) }
        // Keyed on page.main, so the page takes the focus each time the main page opens again.
        LaunchedEffect(page.main) { if (page.main) pageFocus.requestFocus() }
        // When the handler consumes a key and the search does not end up focused, focus is pulled
        // back to the page. focusable lets the column itself hold the focus.
        Column(Modifier.focusRequester(pageFocus).onPreviewKeyEvent { event ->
            tabKey(event).also { if (it && !searchFocused.value) pageFocus.requestFocus() }
        }.focusable()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                BdSearchField(state.search, { send(StorageAction.Search(it)) }, text.search,
                    Modifier.weight(1f).focusRequester(searchFocus).onFocusChanged { searchFocused.value = it.hasFocus })
                Spacer(Modifier.width(3.dp))
                BdTooltip(text.searchHint) { StorageIcons.infoIcon() }
            }
            Spacer(Modifier.height(3.dp))
            Tabs(state)
            Spacer(Modifier.height(3.dp))
            Grid(state.entries)
            // Only crafting menus have craft state; the crafting slots are composed in both
            // branches.
            state.craft?.let { craft ->
                // A hidden panel's slots are placed with no size, so clicks no longer reach them.
                if (state.craftOpen) CraftPanel(craft, slots) else Box { craftSlots.forEach { slots.Slot(it, Modifier.size(0.dp)) } }
            }
            Spacer(Modifier.height(6.dp))
            BdInventorySection(text.inventory, playerSlots, slots)
        }
    }

    @Composable
    private fun Tabs(state: StorageState) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The chips wrap onto more lines as they fill the width left of the buttons.
            FlowRow(Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                // The all chip is active for any negative tab.
                BdChip({ send(StorageAction.Tab(-1)) }, active = state.tab < 0) { OreText(text.all, color = Bd.colors[BdColors.text], maxLines = 1) }
                state.tabs.forEachIndexed { index, tab ->
                    BdChip({ send(StorageAction.Tab(index)) }, active = state.tab == index) {
                        tab.icon?.let { MinecraftItemIcon(it, Modifier.size(10.dp)); Spacer(Modifier.width(2.dp)) }
                        OreText(tab.name, color = Bd.colors[BdColors.text], maxLines = 1)
                    }
                }
            }
            // The crafting button appears only when the panel can be hidden.
            if (state.craft?.toggleable == true) {
                BdGlyphButton(BdIcons.crafting, text.crafting, { send(StorageAction.ToggleCraft) }, selected = state.craftOpen, size = 13.dp)
            }
            // The edit button appears only while a category is selected and opens that category;
            // the plus button always opens a new draft.
            if (state.tab >= 0) BdGlyphButton(BdIcons.settings, text.edit, { send(StorageAction.Edit(state.tab)) }, size = 13.dp)
            BdGlyphButton(BdIcons.plus, text.newCategory, { send(StorageAction.Edit(-1)) }, size = 13.dp)
        }
    }

    /** The network's keys, [columns] a row, [rows] rows shown; the wheel moves one row a step. */
    @Composable
    private fun Grid(entries: List<StorageEntry>) {
        // User scrolling is disabled on the column below, so the column does not react to input
        // itself; the wheel handler moves this state.
        val scroll = rememberScrollState()
        val scope = rememberCoroutineScope()
        // One step is one 18 dp row, converted to pixels for scrollBy.
        val step = with(LocalDensity.current) { 18.dp.toPx() }
        // Entries are split into rows of columns: 20 entries in 9 columns give rows of 9, 9 and 2.
        val lines = entries.chunked(columns)
        // Tells the menu the grid's size when the grid enters composition; columns and rows are
        // fixed for the screen, so the keys never change for it.
        LaunchedEffect(columns, rows) { sendViewport(::send, columns, rows) }
        Row {
            // Each wheel event scrolls one row in the direction of the first change's vertical
            // delta, however large the delta is.
            Box(
                Modifier.size((columns * 18).dp, (rows * 18).dp).bdInset(Bd.colors)
                    .onPointerEvent(PointerEventType.Scroll) { event ->
                        scope.launch { scrollOneStep(scroll, event.changes.first().scrollDelta.y.toDouble(), step) }
                    },
            ) {
                Column(Modifier.verticalScroll(scroll, enabled = false)) {
                    // At least rows rows are drawn, so a short list is padded with empty cells.
                    // Three lines in a 6-row grid still draw 6 rows, and the extra cells get null
                    // entries that still take clicks.
                    repeat(maxOf(rows, lines.size)) { row ->
                        Row { repeat(columns) { column -> Cell(lines.getOrNull(row)?.getOrNull(column)) } }
                    }
                }
            }
            Spacer(Modifier.width(2.dp))
            // Same height as the grid box, so the bar spans the visible rows.
            BdScrollbar(scroll, Modifier.width(SCROLLBAR_WIDTH.dp).height((rows * 18).dp))
        }
    }

    /** The 3x3 grid and its result, the clear button, where shift-clicked results go, and the matching recipes. */
    @Composable
    private fun CraftPanel(craft: CraftState, slots: ComposeMenuSlots<DimensionsNetMenu>) {
        val colors = Bd.colors
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The first nine crafting slots form the 3x3 grid in slot order, and index 9 is the
            // result.
            Column { craftSlots.take(9).chunked(3).forEach { line -> Row { line.forEach { BdSlot(slots, it) } } } }
            Spacer(Modifier.width(4.dp))
            BdIcon(BdIcons.chevronRight, colors[BdColors.muted], Modifier.size(7.dp))
            Spacer(Modifier.width(4.dp))
            BdSlot(slots, craftSlots[9])
            Spacer(Modifier.width(6.dp))
            Column(Modifier.weight(1f)) {
                BdGlyphButton(BdIcons.close, text.clearGrid, { send(StorageAction.ClearGrid) }, size = 9.dp)
                Spacer(Modifier.height(3.dp))
                OreText(text.resultsTo, color = colors[BdColors.muted], style = Bd.caption, maxLines = 1)
                // Index 1 of the return choices means the network and index 0 the inventory,
                // matching ReturnToStorage(i == 1) in both controls.
                val toStorage = if (craft.returnToStorage) 1 else 0
                // Both the chip row and a dropdown of the same choices are handed to the Layout,
                // whose ReturnChoiceMeasurePolicy measures and places them.
                Layout({
                    Row {
                        text.returnChoices.forEachIndexed { i, label ->
                            BdChip({ send(StorageAction.ReturnToStorage(i == 1)) }, active = i == toStorage) {
                                OreText(label, color = colors[BdColors.text], maxLines = 1)
                            }
                        }
                    }
                    BdDropdown(text.returnChoices, toStorage, true) { send(StorageAction.ReturnToStorage(it == 1)) }
                }, Modifier.fillMaxWidth(), ReturnChoiceMeasurePolicy)
            }
        }
        // The chips share the line: a name that does not fit ends in an ellipsis.
        if (craft.recipeChoices.size > 1) Row {
            // Recipe chips appear only when more than one recipe matches. weight without fill lets
            // each chip shrink below its natural width when the line runs out.
            craft.recipeChoices.forEachIndexed { i, choice ->
                BdChip({ send(StorageAction.PickRecipe(i)) }, Modifier.weight(1f, fill = false), active = choice.selected) {
                    MinecraftItemIcon(choice.icon, Modifier.size(10.dp))
                    Spacer(Modifier.width(2.dp))
                    OreText(choice.name, color = colors[BdColors.text], maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
                Spacer(Modifier.width(2.dp))
            }
        }
    }

    @Composable
    private fun Cell(entry: StorageEntry?) {
        // Empty cells get the press handler too, so a carried stack can be put in from anywhere in
        // the grid; a right-button press counts as secondary.
        val cell = Modifier.size(18.dp).onPointerEvent(PointerEventType.Press) { event ->
            send(StorageAction.Click(entry, event.button == PointerButton.Secondary))
        }
        if (entry == null) return Box(cell)
        // The tooltip shows the exact amount through formatExact, while the pill shows the key's
        // own count text.
        BdTooltip("${entry.name}: ${formatExact(entry.amount)}") {
            Box(cell) {
                MinecraftItemIcon(entry.icon, Modifier.align(Alignment.Center).size(16.dp))
                BdAmountPill(entry.amountText, Modifier.align(Alignment.BottomEnd))
            }
        }
    }

    @Composable
    private fun Editor(editor: CategoryEditor) {
        val colors = Bd.colors
        BdSectionLabel(text.category)
        Spacer(Modifier.height(3.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(18.dp).bdInset(colors), contentAlignment = Alignment.Center) {
                editor.icon?.let { MinecraftItemIcon(it, Modifier.size(16.dp)) }
            }
            Spacer(Modifier.width(3.dp))
            Box(Modifier.weight(1f)) {
                // Each field change sends the whole draft, with the other two fields taken
                // unchanged from the editor state.
                BdTextField(editor.name, { send(StorageAction.Draft(it, editor.icon, editor.search)) }, placeholder = text.name)
            }
        }
        Spacer(Modifier.height(3.dp))
        BdSearchField(editor.search, { send(StorageAction.Draft(editor.name, editor.icon, it)) }, text.search, Modifier.fillMaxWidth())
        Spacer(Modifier.height(3.dp))
        // Removing a chip rejoins the other terms with single spaces: with chips iron, ore and @x,
        // clicking ore gives the search iron @x.
        Row {
            // A chip per term; clicking one drops that term.
            editor.chips.forEachIndexed { index, chip ->
                BdChip({ send(StorageAction.Draft(editor.name, editor.icon, editor.chips.filterIndexed { i, _ -> i != index }.joinToString(" "))) }) {
                    OreText(chip, color = colors[BdColors.text], maxLines = 1)
                }
                Spacer(Modifier.width(2.dp))
            }
        }
        Spacer(Modifier.height(3.dp))
        // Shows the match count against the number of entries checked.
        OreText(text.matches(editor.matches, editor.inspected), color = colors[BdColors.muted], style = Bd.caption)
        OreText(text.iconHint, color = colors[BdColors.faint], style = Bd.caption)
        Spacer(Modifier.height(2.dp))
        // The matching keys; clicking one makes it the category's icon.
        Column(Modifier.bdInset(colors)) {
            // At most three rows of keys are previewed, 27 keys for 9 columns.
            for (line in editor.keys.take(columns * 3).chunked(columns)) Row {
                for (key in line) BdTooltip(key.name) {
                    Box(Modifier.size(18.dp).onPointerEvent(PointerEventType.Press) {
                        // The clicked key's icon replaces the draft icon; the name and search stay
                        // as they are.
                        send(StorageAction.Draft(editor.name, key.icon, editor.search))
                    }, contentAlignment = Alignment.Center) { MinecraftItemIcon(key.icon, Modifier.size(16.dp)) }
                }
            }
        }
        Spacer(Modifier.height(5.dp))
        Row {
            BdChip({ send(StorageAction.Save) }) { OreText(text.save, color = colors[BdColors.text]) }
            Spacer(Modifier.width(3.dp))
            // Only an existing category can be deleted.
            if (editor.index >= 0) BdChip({ send(StorageAction.Delete) }) { OreText(text.delete, color = colors[BdColors.danger]) }
            Spacer(Modifier.width(3.dp))
            BdChip({ send(StorageAction.CloseEditor) }) { OreText(text.cancel, color = colors[BdColors.text]) }
        }
    }

    @Composable
    private fun Settings(state: StorageState) {
        val sorts = StorageSort.entries
        BdSectionLabel(text.settings)
        BdChoiceSetting(text.sort) {
            // The dropdown index is the sort's ordinal, and a pick is mapped back through
            // StorageSort.entries, so text.sorts must list the sorts in declaration order.
            BdDropdown(text.sorts, state.sort.ordinal, true) { send(StorageAction.Sorting(sorts[it], state.secondary, state.reverse)) }
        }
        BdChoiceSetting(text.secondarySort) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Turning it on restores the secondary sort stored in the config, not a fixed
                // default.
                BdToggle(state.secondary != null, { on ->
                    send(StorageAction.Sorting(state.sort, if (on) ClientConfigRuntime.storageSecondarySort else null, state.reverse))
                })
                if (state.secondary != null) {
                    Spacer(Modifier.width(3.dp))
                    BdDropdown(text.sorts, state.secondary.ordinal, true) { send(StorageAction.Sorting(state.sort, sorts[it], state.reverse)) }
                }
            }
        }
        BdSettingRow(text.reverse) { BdToggle(state.reverse, { send(StorageAction.Sorting(state.sort, state.secondary, it)) }) }
        BdSettingRow(text.keepSearch) { BdToggle(state.keepSearch, { send(StorageAction.KeepSearch(it)) }) }
        // The keep-grid toggle exists only for crafting menus.
        if (state.craft != null) BdSettingRow(text.keepGrid) { BdToggle(state.keepGrid, { send(StorageAction.KeepGrid(it)) }) }
    }
}

/**
 * Only the sign of delta is used: a positive delta scrolls down one step, and any other value
 * scrolls up one step.
 */
internal suspend fun scrollOneStep(scroll: ScrollState, delta: Double, step: Float) {
    scroll.scrollBy(if (delta > 0) step else -step)
}

/**
 * Wraps the viewport action so Grid can send it from its effect.
 */
internal fun sendViewport(send: (StorageAction) -> Unit, columns: Int, rows: Int) =
    send(StorageAction.Viewport(columns, rows))
