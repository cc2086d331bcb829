/*
 * Runs the storage and crafting terminals end to end. Each test starts a server in a temporary
 * folder, joins the client player, creates a network, opens a menu, and then clicks, types and
 * renders frames. It checks both the client screen's snapshot and the server's storage and menus.
 * The client instance is shared by all tests, while start sets server and storage and show sets
 * screen; stop puts the held keys, client config, kept search and saved categories back after
 * every test so nothing carries into the next. Click positions are offsets from a screen area's
 * bounds, and server effects are mostly checked only after ticks and a frame.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDFluids
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMenus
import com.ixvovia.beyonddimensions.common.menu.widget.StorageSort
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount
import com.ixvovia.beyonddimensions.client.gui.NetMenuType
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket
import net.neoforged.neoforge.network.PacketDistributor
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu
import com.ixvovia.beyonddimensions.common.menu.DimensionsCraftMenu
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.RecipeHolder
import net.minecraft.world.item.crafting.ShapelessRecipe
import com.ixvovia.beyonddimensions.config.ClientConfig
import com.ixvovia.beyonddimensions.config.ClientConfigRuntime
import net.neoforged.fml.config.ModConfig
import net.neoforged.fml.event.config.ModConfigEvent
import dev.compixel.forge.slots.MenuSlotBounds
import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.ItemLike
import net.neoforged.neoforge.fluids.FluidStack
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The storage terminal through the started host, opened, clicked and typed into as a player would. */
class StorageScreenTest {
    /**
     * A fresh folder for each test. Tests that restart the server reuse it, so the second server
     * loads what the first saved.
     */
    @TempDir
    lateinit var world: Path

    /**
     * One client for every test, which is why stop has to undo the client-side settings and lists
     * each time.
     */
    private val mc = Minecraft.getInstance()
    private lateinit var server: MinecraftServer
    private lateinit var storage: UnifiedStorage
    private lateinit var screen: StorageScreen

    /** A player with a network holding twelve kinds of items, a fluid and energy. */
    private fun start(fill: Boolean = true, folder: Path = world) {
        // Restarting the server for a second phase works by calling start again on the same or
        // another folder.
        server = MinecraftServer(folder)
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        // The !! fails at once if using the creator item left the player without a primary
        // network.
        storage = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
        if (!fill) return
        val items: List<ItemLike> = listOf(Items.BUCKET, BDItems.SPACE_TIME_BAR.get(), BDItems.UNSTABLE_SPACE_TIME_FRAGMENT.get(),
            BDItems.STABLE_SPACE_TIME_FRAGMENT.get(), BDItems.SPACE_TIME_STABLE_FRAME.get(), BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get(),
            BDItems.NET_GIFTER.get(), BDItems.NET_DESTROYER.get(), BDItems.NET_MANAGER_INVITER.get(), BDBlocks.NET_PATHWAY.get(),
            BDBlocks.NET_CONTROL.get(), BDBlocks.NET_INTERFACE.get())
        // Item i gets 100 × (i + 1). Bucket, first in the list, gets 100, Network Controller
        // (index 10) gets 1,100 and shows as "1.1K", and the pathway (index 9) gets 1,000.
        items.forEachIndexed { i, item -> storage.insert(ItemStackKey(ItemStack(item)), 100L * (i + 1), false) }
        // Shown in the grid as "5".
        storage.insert(FluidStackKey(FluidStack(BDFluids.XP_FLUID.source(), 1)), 5000, false)
        storage.insert(EnergyStackKey.INSTANCE, 1_500_000, false)
    }

    /** Takes the storage screen of the client's open menu and draws a first frame. */
    private fun show() {
        screen = mc.screen as StorageScreen
        frame()
    }

    /**
     * Every helper that gives input ends with this, so a later snapshot or PNG reflects that
     * input.
     */
    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    /**
     * dx and dy are measured from the top-left of the given bounds, by default the storage grid
     * area. A press and a release make one click, followed by a frame.
     */
    private fun click(dx: Double, dy: Double, b: MenuSlotBounds? = screen.inventory.areaBounds(), button: Int = 0) {
        val x = b!!.left + dx
        val y = b.top + dy
        screen.mouseClicked(x, y, button)
        screen.mouseReleased(x, y, button)
        frame()
    }

    /**
     * screen.frame must already hold a render, which is why png is only called after show.
     */
    private fun png(name: String) = File("target/$name.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

    @AfterEach
    fun stop() {
        // Releases whatever holdKeys pressed, so shift-clicks do not carry into the next test.
        mc.holdKeys(false, false)
        server.stop()
        // The client config's values again, and no kept search.
        ClientConfig.onLoad(ModConfigEvent.Loading(ModConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC)))
        ClientConfigRuntime.storageSearch = ""
        // Saved categories outlive a screen, as the category test checks, so they are emptied
        // here.
        storageCategories.clear()
    }

    /**
     * The server-side player matching the client player's uuid, for checks on carried stacks and
     * inventories.
     */
    private fun alex() = server.getPlayer(mc.player!!.uuid)!!
    private fun names() = screen.snapshot().entries.map { it.name }
    private fun type(text: String) = text.forEach { screen.charTyped(it, 0); frame() }
    /**
     * The grid's first cell.
     */
    private fun cell(button: Int = 0) = click(41.0, 80.0, button = button)
    /**
     * The sort goes to the screen as an action; the names come back in the new order.
     */
    private fun sorted(sort: StorageSort, secondary: StorageSort? = null, reverse: Boolean = false): List<String> {
        screen.send(StorageAction.Sorting(sort, secondary, reverse))
        return names()
    }

    @Test
    fun terminalOpensShowsTheNetworkAndSearchesSortsAndScrolls() {
        start()
        val pos = BlockPos(0, 64, -3)
        // Placing a terminal block and then using it with an empty hand opens the crafting
        // terminal menu.
        useOn(alex(), ItemStack(BDBlocks.NET_TERMINAL_BLOCK.get()), pos)
        useOn(alex(), ItemStack.EMPTY, pos)
        assertEquals(BDMenus.Dimensions_Craft_Menu_Terminal.get(), mc.player!!.containerMenu!!.type)
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        assertEquals(BDMenus.Dimensions_Net_Menu.get(), mc.player!!.containerMenu!!.type)
        // One visible row, so the scroll check further down moves by exactly one row.
        ClientConfigRuntime.storageRows = 1
        // The primary-network screen's open-terminal button sends this packet.
        PacketDistributor.sendToServer(OpenNetGuiPacket(alex().uuid.toString(), NetMenuType.NET_CRAFT_MENU))
        assertEquals(BDMenus.Dimensions_Craft_Menu.get(), mc.player!!.containerMenu!!.type)
        show()
        png("storage-terminal")
        val shown = screen.snapshot().entries.associate { it.name to it.amountText }
        // Twelve item kinds, the fluid and energy.
        assertEquals(14, shown.size)
        assertEquals("1.1K", shown["Network Controller"])
        assertEquals("5", shown["fluid.beyonddimensions.xp_fluid"])
        // Energy is compared by its exact amount, not by its shortened text.
        assertEquals(storage.getStackByKey(EnergyStackKey.INSTANCE).amount(), screen.snapshot().entries.single { it.name == "Energy" }.amount)

        // Tab focuses the search; typing narrows the grid, and the server echoes the text.
        screen.keyPressed(258, 0, 0); frame()
        type("frag")
        assertEquals(setOf("Stable Space-Time Fragment", "Unstable Space-Time Fragment"), names().toSet())
        assertEquals("frag", (alex().containerMenu as DimensionsNetMenu).search())
        // Four backspaces erase "frag" and bring back all 14 keys.
        repeat(4) { screen.keyPressed(259, 0, 0); frame() }
        assertEquals(14, names().size)

        // A key stored last, and one changed last; two keys with 100 each.
        Thread.sleep(5)
        storage.insert(ItemStackKey(ItemStack(BDItems.NET_MEMBER_INVITER.get())), 100, false)
        Thread.sleep(5)
        // The bar goes from 200 to 201, so only its modified time changes.
        storage.insert(ItemStackKey(ItemStack(BDItems.SPACE_TIME_BAR.get())), 1, false)
        ticks(server, 1)
        val entries = screen.snapshot().entries
        assertEquals(entries.map { it.name }.sortedWith(String.CASE_INSENSITIVE_ORDER), sorted(StorageSort.NAME))
        assertEquals(entries.sortedByDescending { it.amount }.map { it.amount }, screen.also { sorted(StorageSort.QUANTITY) }.snapshot().entries.map { it.amount })
        assertEquals("item.minecraft.bucket", sorted(StorageSort.MODID).last { it != "Energy" })
        // Both the fluid and Energy sort after every item by creative tab.
        assertEquals(listOf("fluid.beyonddimensions.xp_fluid", "Energy"), sorted(StorageSort.CREATIVE_TAB).takeLast(2).sorted().reversed())
        assertEquals("item.minecraft.bucket", sorted(StorageSort.MAX_STACK)[12])
        assertEquals("Network Member Inviter", sorted(StorageSort.INSERTED_TIME).first())
        assertEquals("Space-Time Bar", sorted(StorageSort.MODIFIED_TIME).first())
        val byName = sorted(StorageSort.QUANTITY, StorageSort.NAME)
        // Bucket and inviter tie at 100. By name the untranslated "item.minecraft.bucket" comes
        // before "Network Member Inviter" when case is ignored.
        assertTrue(byName.indexOf("item.minecraft.bucket") < byName.indexOf("Network Member Inviter"))
        val byTime = sorted(StorageSort.QUANTITY, StorageSort.INSERTED_TIME)
        // By inserted time the newer inviter comes first, matching INSERTED_TIME putting it at the
        // top.
        assertTrue(byTime.indexOf("item.minecraft.bucket") > byTime.indexOf("Network Member Inviter"))
        // Reverse, from the settings page.
        sorted(StorageSort.QUANTITY, StorageSort.NAME)
        val window = screen.inventory.areaBounds()!!
        // Measured up from the window's bottom edge, so the click stays on the settings button
        // whatever the window height.
        click(13.5, window.bottom - window.top - 15.0)
        click(197.5, 108.5)
        click(13.5, 39.5)
        assertEquals(byName.reversed(), names())
        // Back from the settings page, Tab still reaches the search.
        screen.keyPressed(258, 0, 0); frame()
        type("zzz")
        assertEquals(emptyList<String>(), names())
        repeat(3) { screen.keyPressed(259, 0, 0); frame() }

        // One row shows; a wheel step of any size moves one row, so the top-left cell holds the tenth key.
        val names = sorted(StorageSort.NAME)
        val area = screen.inventory.areaBounds()!!
        screen.mouseScrolled(area.left + 41.0, area.top + 80.0, 0.0, -3.0); frame()
        cell()
        // Clicking the top-left cell picks that key up, so the name of the server player's carried
        // stack tells how far the grid scrolled.
        assertEquals(names[9], alex().containerMenu!!.carried.hoverName.string)
    }

    @Test
    fun takingAndPuttingMovesStacksBetweenTheNetworkAndThePlayer() {
        start()
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        show()
        screen.keyPressed(258, 0, 0); frame()
        type("bar")
        val bar = ItemStackKey(ItemStack(BDItems.SPACE_TIME_BAR.get()))
        // Space-Time Bar starts at 200, and the search leaves it as the only entry.
        fun stored() = storage.getStackByKey(bar).amount()

        cell()
        ticks(server, 1); frame()
        // A plain left click takes one full stack of 64: 200 → 136.
        assertEquals(64, mc.player!!.containerMenu!!.carried.count)
        assertEquals(136, stored())
        assertEquals("136", screen.snapshot().entries.single().amountText)
        cell()
        ticks(server, 1); frame()
        assertTrue(mc.player!!.containerMenu!!.carried.isEmpty)
        // Clicking again with the stack puts all of it back.
        assertEquals(200, stored())
        cell(button = 1)
        ticks(server, 1); frame()
        // A right click takes half a stack: 32, so 200 → 168.
        assertEquals(32, alex().containerMenu!!.carried.count)
        assertEquals(168, stored())
        cell()
        ticks(server, 1); frame()
        assertEquals(200, stored())

        // Held from here on, so the next clicks are shift-clicks.
        mc.holdKeys(true, false)
        cell()
        ticks(server, 1); frame()
        // A shift-click moves 64 straight into the inventory instead of onto the cursor.
        assertEquals(136, stored())
        val slot = screen.menu.slots.indexOfFirst { it.item.`is`(BDItems.SPACE_TIME_BAR.get()) }
        assertEquals(64, screen.menu.getSlot(slot).item.count)
        // Shift-clicking that inventory slot sends the stack back to the network.
        click(9.0, 9.0, screen.inventory.bounds(slot))
        ticks(server, 1); frame()
        assertEquals(200, stored())
        // The 36 main inventory slots no longer hold any bar.
        assertTrue((0 until 36).none { alex().inventory.getItem(it).`is`(BDItems.SPACE_TIME_BAR.get()) })
        assertEquals("200", screen.snapshot().entries.single().amountText)
    }

    @Test
    fun aCategoryFiltersTheGridAndStaysForTheNextOpening() {
        start()
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        show()
        // These clicks open the editor, name the category "Frags" and add the query "fragment".
        click(197.5, 57.5)
        click(129.5, 58.5); type("Frags")
        click(62.0, 85.5); type("fragment")
        png("storage-editor")
        val editor = screen.snapshot().editor!!
        assertEquals(2, editor.matches)
        // All 14 keys were checked and 2 matched.
        assertEquals(14, editor.inspected)
        assertEquals(setOf("Stable Space-Time Fragment", "Unstable Space-Time Fragment"), editor.keys.map { it.name }.toSet())
        assertEquals(listOf("fragment"), editor.chips)
        click(39.5, 169.0)
        // Saving gives one tab whose icon is the first matched key.
        click(45.0, 200.5)
        assertEquals(listOf(CategoryTab("Frags", editor.keys[0].icon)), screen.snapshot().tabs)
        assertEquals(2, names().size)

        mc.player!!.closeContainer()
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        show()
        assertEquals("Frags", screen.snapshot().tabs.single().name)
        // After reopening, the tab is kept but not selected, so the full grid shows until it is
        // clicked.
        assertEquals(14, names().size)
        click(67.5, 57.5)
        assertEquals(2, names().size)

        // With keep-search on, the search is back at the next opening (and sent to the server).
        ClientConfigRuntime.storageKeepSearch = true
        screen.keyPressed(258, 0, 0); frame()
        type("unstable")
        mc.player!!.closeContainer()
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        show()
        assertEquals(listOf("Unstable Space-Time Fragment"), names())
        assertEquals("unstable", (alex().containerMenu as DimensionsNetMenu).search())

        // Four categories in the crafting menu at 9 columns: the chips wrap, and each chip and button takes its click.
        storageCategories += listOf(StorageCategory("Food", null, "food"), StorageCategory("@minecraft bucket", null, "@minecraft bucket"),
            StorageCategory("iron", null, "iron"))
        PacketDistributor.sendToServer(OpenNetGuiPacket(alex().uuid.toString(), NetMenuType.NET_CRAFT_MENU))
        show()
        // Each chip's click selects its own index, including the chip that wrapped onto the second
        // line.
        listOf(75.0 to 56.0, 113.0 to 56.0, 74.0 to 77.5, 131.5 to 77.5).forEachIndexed { i, (x, y) -> click(x, y); assertEquals(i, screen.snapshot().tab) }
        click(155.5, 66.0)
        assertTrue(screen.snapshot().craftOpen)
        png("storage-categories")
        click(176.5, 66.0)
        // The click on the last tab's edit button opens the editor on category 3.
        assertEquals(3, screen.snapshot().editor!!.index)
        click(122.0, 183.0)
        click(197.5, 66.0)
        // An index of -1 marks an editor for a new category rather than an existing one.
        assertEquals(-1, screen.snapshot().editor!!.index)
        // Cancelled: Tab still reaches the search on the main page.
        click(85.5, 201.0)
        screen.keyPressed(258, 0, 0); frame()
        type("z")
        assertTrue("z" in screen.snapshot().search)
    }

    @Test
    fun aSearchMatchingNothingEmptiesTheGridAndTakingFromAnEmptyNetworkDoesNothing() {
        start()
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        show()
        screen.keyPressed(258, 0, 0); frame()
        type("zzz")
        assertEquals(emptyList<String>(), names())
        repeat(3) { screen.keyPressed(259, 0, 0); frame() }
        assertEquals(14, names().size)

        server.stop()
        // A second server on the same folder, this time without filling the network.
        start(fill = false)
        use(alex(), ItemStack(BDItems.NET_TERMINAL_ITEM.get()))
        show()
        // Clicking the first cell of an empty grid puts nothing on the server player's cursor.
        cell()
        val menu = alex().containerMenu as DimensionsNetMenu
        assertTrue(menu.carried.isEmpty)
        (mc.player!!.containerMenu as DimensionsNetMenu).requestTake(KeyAmount(ItemStackKey(ItemStack(BDItems.SPACE_TIME_BAR.get())), 64), true)
        assertTrue((0 until 36).none { alex().inventory.getItem(it).`is`(BDItems.SPACE_TIME_BAR.get()) })
    }

    @Test
    fun thePickKeyTakesTheLookedAtBlocksItemIntoTheHandAndThePutKeyPutsItBack() {
        start()
        val pos = BlockPos(0, 64, -3)
        useOn(alex(), ItemStack(BDBlocks.NET_PATHWAY.get()), pos)
        val pathway = ItemStackKey(ItemStack(BDBlocks.NET_PATHWAY.get()))
        // Two blocks south of it, eyes level with its middle, looking north; a frame picks what is looked at.
        for (player in listOf(alex(), mc.player!!)) {
            // Adding 2.5 to z puts the player two blocks south of the block's center. Feet at
            // pos.y − 1.12 plus the 1.62 eye height put the eyes at pos.y + 0.5, level with the
            // block's middle.
            player.setPos(pos.x + 0.5, pos.y - 1.12, pos.z + 2.5)
            // Yaw 180 faces north. Both players are placed the same way so the client and server
            // agree on what is looked at.
            player.setRot(180f, 0f)
        }
        // Renders one frame, which picks the looked-at block before the key press.
        mc.renderLevel()
        mc.pressKey(InputConstants.KEY_G)
        assertEquals(64, alex().mainHandItem.count)
        assertTrue(alex().mainHandItem.`is`(BDBlocks.NET_PATHWAY.get().asItem()))
        // 1,000 − 64 = 936. Placing the block earlier did not draw from the network.
        assertEquals(936, storage.getStackByKey(pathway).amount())
        mc.pressKey(InputConstants.KEY_H)
        assertTrue(alex().mainHandItem.isEmpty)
        assertEquals(1000, storage.getStackByKey(pathway).amount())
    }

    private val planks = ItemStackKey(ItemStack(Items.OAK_PLANKS))
    private val sticks = ItemStackKey(ItemStack(Items.STICK))
    /**
     * Every recipe gets the same id, minecraft:test.
     */
    private fun recipe(result: ItemStack, vararg items: ItemLike) =
        RecipeHolder(ResourceLocation.withDefaultNamespace("test"), ShapelessRecipe(result, items.map { Ingredient.of(it) }))
    private fun stored(key: ItemStackKey) = storage.getStackByKey(key).amount()
    /**
     * Slot 45 is the crafting result. Slots 36 to 44 are the nine grid slots, so grid cell n is
     * slot 36 + n.
     */
    private fun result() = screen.menu.getSlot(45).item
    private fun inInventory(item: ItemLike) = (0 until 36).sumOf { alex().inventory.getItem(it).takeIf { s -> s.`is`(item.asItem()) }?.count ?: 0 }
    private fun slot(id: Int, button: Int = 0) {
        click(9.0, 9.0, screen.inventory.bounds(id), button)
        ticks(server, 1); frame()
    }

    /** The crafting terminal (the block's menu) on a network holding [count] oak planks and 5 sticks. */
    private fun openCrafting(count: Long, vararg recipes: RecipeHolder<*>, folder: Path = world) {
        start(fill = false, folder = folder)
        // Only the recipes passed here can match, so a test with none has no result.
        server.recipeManager.replaceRecipes(recipes.toList())
        storage.insert(planks, count, false)
        storage.insert(sticks, 5, false)
        useOn(alex(), ItemStack(BDBlocks.NET_TERMINAL_BLOCK.get()), BlockPos(0, 64, -3))
        reopen()
    }

    private fun reopen() {
        useOn(alex(), ItemStack.EMPTY, BlockPos(0, 64, -3))
        show()
        ticks(server, 1); frame()
    }

    /** Takes the planks from the grid's first cell, puts one into each grid slot [cells] (right clicks), the rest back. */
    private fun fill(vararg cells: Int) {
        // With 10 or fewer planks, the first click takes them all. Each right click then puts one
        // into a grid slot, and the last click puts the remainder back into the network.
        cell(); ticks(server, 1); frame()
        cells.forEach { slot(36 + it, 1) }
        cell(); ticks(server, 1); frame()
    }

    @Test
    fun theCraftingTerminalCraftsFromTheNetworkAndRefillsTheGrid() {
        openCrafting(10, recipe(ItemStack(Items.STICK, 4), Items.OAK_PLANKS, Items.OAK_PLANKS))
        fill(0, 3)
        png("crafting-terminal")
        // Two planks went into the grid: 10 − 2 = 8.
        assertEquals(8, stored(planks))
        assertTrue(result().`is`(Items.STICK) && result().count == 4)
        slot(45)
        assertEquals(4, mc.player!!.containerMenu!!.carried.count)
        // Taking the result uses up the two grid planks, and the grid refills from the network: 8
        // − 2 = 6, one plank per used slot.
        assertEquals(6, stored(planks))
        assertEquals(1, screen.menu.getSlot(39).item.count)
        cell(); ticks(server, 1); frame()
        // The four carried sticks go back in: 5 + 4 = 9.
        assertEquals(9, stored(sticks))
        // Shift-clicked results go to the network: six planks in it and two in the grid make four crafts.
        screen.send(StorageAction.ReturnToStorage(true))
        mc.holdKeys(true, false)
        slot(45)
        assertEquals(0, stored(planks))
        // Four crafts of 4 sticks each: 9 + 16 = 25. Every plank is used, so the grid and the
        // network are out of planks.
        assertEquals(25, stored(sticks))
        assertTrue(result().isEmpty && screen.menu.getSlot(36).item.isEmpty)
        // Only the sticks are left in the grid view.
        assertEquals(listOf("25"), screen.snapshot().entries.map { it.amountText })
    }

    @Test
    fun clearingTheGridOrClosingPutsItBackUnlessTheGridIsKept() {
        openCrafting(10)
        fill(0, 1, 2)
        // Three planks moved into the grid: 10 − 3 = 7.
        assertEquals(7, stored(planks))
        screen.send(StorageAction.ClearGrid)
        ticks(server, 1); frame()
        assertEquals(10, stored(planks))
        assertTrue((36..44).all { screen.menu.getSlot(it).item.isEmpty })
        fill(4)
        mc.player!!.closeContainer()
        // Closing without a kept grid returns the plank.
        assertEquals(10, stored(planks))
        reopen()
        screen.send(StorageAction.KeepGrid(true))
        fill(4)
        mc.player!!.closeContainer()
        reopen()
        // With the grid kept, the plank in slot 40 (grid cell 4) stays out of the network across
        // closing and reopening.
        assertEquals(9, stored(planks))
        assertTrue(screen.menu.getSlot(40).item.`is`(Items.OAK_PLANKS))

        // The kept grid is the network's: back after a restart, but not in another network's terminal nor another world.
        mc.player!!.closeContainer()
        server.stop()
        server = MinecraftServer(world)
        mc.join(server, "Alex")
        reopen()
        assertTrue(screen.menu.getSlot(40).item.`is`(Items.OAK_PLANKS))
        mc.player!!.closeContainer()
        // Using the creator again gives the player a network with no kept grid.
        use(alex(), ItemStack(BDItems.NET_CREATER.get()))
        reopen()
        assertTrue((36..44).all { screen.menu.getSlot(it).item.isEmpty })
        mc.player!!.closeContainer()
        // Switching back to the first network brings its kept grid back.
        DimensionsNet.switchPrimaryNet(alex().uuid, PrimaryNetSwitchAction.CYCLE_NEXT, -1)
        reopen()
        assertTrue(screen.menu.getSlot(40).item.`is`(Items.OAK_PLANKS))
        mc.player!!.closeContainer()
        server.stop()
        // A separate folder is a separate world, so nothing of the kept grid is there.
        openCrafting(10, folder = world.resolve("b"))
        assertTrue((36..44).all { screen.menu.getSlot(it).item.isEmpty })
    }

    @Test
    fun threeMatchingRecipesOfferAChoiceAndThePickedOneIsCrafted() {
        openCrafting(3, recipe(ItemStack(Items.STICK, 2), Items.OAK_PLANKS), recipe(ItemStack(Items.BUCKET), Items.OAK_PLANKS),
            recipe(ItemStack(Items.IRON_INGOT), Items.OAK_PLANKS))
        // Of 3 planks, 1 goes into the grid and 2 stay in the network.
        fill(0)
        val choices = screen.snapshot().craft!!.recipeChoices
        // The first choice starts out selected.
        assertEquals(listOf("item.minecraft.stick" to true, "item.minecraft.bucket" to false, "item.minecraft.iron_ingot" to false),
            choices.map { it.name to it.selected })
        assertTrue(result().`is`(Items.STICK))
        // At 9 columns the chips share one line; each is picked by a click.
        for ((i, item) in listOf(2 to Items.IRON_INGOT, 0 to Items.STICK, 1 to Items.BUCKET)) {
            // The chips sit 59 apart, so chip i is at 59 + 59 × i.
            click(59.0 + 59 * i, 228.0)
            ticks(server, 1); frame()
            assertTrue(result().`is`(item))
        }
        // Into the inventory: the two planks in the network and the one in the grid.
        mc.holdKeys(true, false)
        slot(45)
        // The plank in the grid and the two in the network make three buckets, and no sticks are
        // crafted.
        assertEquals(3, inInventory(Items.BUCKET))
        assertEquals(0, inInventory(Items.STICK))
    }

    @Test
    fun aGridMatchingNoRecipeShowsNoResultAndTakingDoesNothing() {
        openCrafting(10, recipe(ItemStack(Items.STICK, 4), Items.OAK_PLANKS, Items.OAK_PLANKS))
        fill(0)
        // The only recipe needs two planks, and the grid holds one.
        assertTrue(result().isEmpty)
        assertEquals(emptyList<RecipeChoice>(), screen.snapshot().craft!!.recipeChoices)
        slot(45)
        assertTrue(mc.player!!.containerMenu!!.carried.isEmpty)
        assertEquals(1, screen.menu.getSlot(36).item.count)
        // The plank stays in the grid: 10 − 1 = 9 in the network.
        assertEquals(9, stored(planks))
    }

    @Test
    fun theNetworkScreensCraftingMenuTogglesThePanelAndAHiddenGridTakesNoClicks() {
        openCrafting(10)
        // 18 columns, the wide layout shown in the PNG.
        ClientConfigRuntime.storageColumns = 18
        PacketDistributor.sendToServer(OpenNetGuiPacket(alex().uuid.toString(), NetMenuType.NET_CRAFT_MENU))
        show()
        assertEquals(false, screen.snapshot().craftOpen)
        screen.send(StorageAction.ToggleCraft); frame()
        png("crafting-panel-wide")
        // Remembers where grid slot 36 was drawn while the panel was open.
        val where = screen.inventory.bounds(36)!!
        fill(0)
        assertEquals(9, stored(planks))
        screen.send(StorageAction.ToggleCraft); frame()
        // Picks up planks so the next right click would put one down.
        cell(); ticks(server, 1); frame()
        click(9.0, 9.0, where, 1)
        ticks(server, 1)
        // The hidden slot still holds only the plank put there while the panel was open, so the
        // click at its old place was ignored.
        assertEquals(1, (alex().containerMenu as DimensionsCraftMenu).getSlot(36).item.count)
    }
}
