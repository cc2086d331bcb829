/*
 * Plays the net furnaces end to end. start brings up a server, joins a client player and creates a
 * network, and open places a furnace and opens its screen. click and clickWith drive the screen
 * with mouse presses at offsets inside slot or area bounds. Filters, storage slots and settings
 * are set through the menu, the server is ticked, and results are read from the block entity, the
 * network storage and the screen's snapshot. Each test calls start first, since storage and the
 * helpers all read the server and client it sets up.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.cooking
import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.machine.MachineSetting
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.menu.widget.slot.AbstractStackTypedSlot
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import dev.compixel.forge.slots.MenuSlotBounds
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.ItemLike
import net.minecraft.world.level.block.Block
import net.neoforged.neoforge.capabilities.Capabilities
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The net furnaces through the started host and the furnace screen, clicked as a player would. */
class FurnaceScreenTest {
    /**
     * A new folder for each test, so each test starts from an empty world.
     */
    @TempDir
    lateinit var world: Path

    /**
     * Reassigned when a test reloads the world.
     */
    private lateinit var server: MinecraftServer
    /**
     * Set by open to the screen just shown; a second open replaces it, so menu and later clicks
     * act on the newest furnace.
     */
    private lateinit var screen: FurnaceScreen
    private val pos = BlockPos(0, 64, -3)
    /**
     * Read anew on each use: the client player's primary network, which start creates.
     */
    private val storage get() = DimensionsNet.getPrimaryNetFromPlayer(Minecraft.getInstance().player!!.uuid)!!.unifiedStorage
    private val menu get() = screen.menu

    private fun key(item: ItemLike) = ItemStackKey(ItemStack(item))

    private fun start() {
        server = MinecraftServer(world)
        cooking(server)
        // The client joins as Alex and uses the net creator, which gives the player the network
        // the furnaces draw from.
        use(Minecraft.getInstance().join(server, "Alex"), ItemStack(BDItems.NET_CREATER.get()))
    }

    /** Places the block and opens its menu, which shows its screen. */
    private fun open(block: Block, at: BlockPos = pos): BaseNetFurnaceBlockEntity<*> {
        useOn(server.players.first(), ItemStack(block), at)
        // The first use places the block, and the empty-hand use opens its menu.
        useOn(server.players.first(), ItemStack.EMPTY, at)
        screen = Minecraft.getInstance().screen as FurnaceScreen
        // A render before returning lays out the screen so slot bounds exist for the clicks.
        frame()
        return server.overworld().getBlockEntity(at) as BaseNetFurnaceBlockEntity<*>
    }

    /**
     * Two renders per frame, so changes picked up in one render show in the next.
     */
    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    /**
     * dx and dy are pixels from the top-left of the bounds, which default to the inventory area;
     * each call is a left press and release followed by a frame.
     */
    private fun click(dx: Double, dy: Double, b: MenuSlotBounds? = screen.inventory.areaBounds()) {
        screen.mouseClicked(b!!.left + dx, b.top + dy, 0)
        screen.mouseReleased(b.left + dx, b.top + dy, 0)
        frame()
    }

    /**
     * Puts the stack in inventory slot 0 on both sides, giving the client a copy so the two never
     * share one object. It then clicks menu slot 27, which picks the stack up, and the target
     * slot, which takes it. The last test relies on the carried stack this leaves when the target
     * refuses it.
     */
    private fun clickWith(stack: ItemStack, slot: Int) {
        server.players.first().inventory.setItem(0, stack)
        Minecraft.getInstance().player!!.inventory.setItem(0, stack.copy())
        for (id in listOf(27, slot)) click(9.0, 9.0, screen.inventory.bounds(id))
    }

    /**
     * Sends value 0 for the setting under its registry key; these tests use it to turn receive and
     * pop on.
     */
    private fun request(setting: MachineSetting<*>) = menu.requestSetting(BDRegistries.MACHINE_SETTINGS.getKey(setting)!!, 0)

    @Test
    fun furnaceCooksWhatItsFiltersMark() {
        start()
        val furnace = open(BDBlocks.NET_FURNACE_BLOCK.get())
        storage.insert(key(Items.RAW_IRON), 5, false)
        storage.insert(key(Items.BEEF), 1, false)
        storage.insert(key(Items.COAL), 3, false)
        clickWith(ItemStack(Items.RAW_IRON), menu.inputFilterSlotIds()[0])
        clickWith(ItemStack(Items.BEEF), menu.inputFilterSlotIds()[1])
        clickWith(ItemStack(Items.COAL), menu.fuelFilterSlotIds()[0])
        request(BDMachineSettings.RECEIVE.get())

        // It draws both and cooks: the bars move between frames.
        ticks(server, 4); frame()
        // Lane 0 is sampled twice, four ticks and one frame apart.
        val first = screen.snapshot().lanes[0]
        ticks(server, 4); frame()
        val second = screen.snapshot().lanes[0]
        // Between the samples, the first lane's cook bar has grown and its fuel bar has shrunk.
        assertTrue(second.cooking > first.cooking && second.burning < first.burning && first.cooking > 0f)
        File("target/furnace.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        // 4 + 4 + 2 = 10 ticks give one ingot, and at that point fuel slot 0 holds one coal.
        ticks(server, 2)
        assertEquals(1, furnace.outputStorageSlots.getStackByKey(key(Items.IRON_INGOT)).amount())
        assertEquals(1, furnace.fuelStorageSlots.getStackBySlot(0).amount())
        // Each lane's result shows in its own output slot, though the beef in lane 1 was done first.
        frame()
        // Output slots are read through the menu after a frame, one per lane in lane order.
        assertEquals(listOf(key(Items.IRON_INGOT), key(Items.COOKED_BEEF)), menu.outputStorageSlotIds().take(2).map { (menu.getSlot(it) as AbstractStackTypedSlot).stack.key() })

        // With pop on, the ingots go on into the network.
        request(BDMachineSettings.POP.get())
        // Twenty ticks in all give two ingots, both now in the network, with no output left in the
        // furnace.
        ticks(server, 10)
        assertEquals(2, storage.getStackByKey(key(Items.IRON_INGOT)).amount())
        assertEquals(1, storage.getStackByKey(key(Items.COOKED_BEEF)).amount())
        assertTrue(furnace.outputStorageSlots.isEmpty)
    }

    @Test
    fun blastFurnaceAndSmokerCookOnlyTheirOwnRecipes() {
        start()
        storage.insert(key(Items.BEEF), 2, false)
        storage.insert(key(Items.RAW_IRON), 2, false)
        storage.insert(key(Items.LAVA_BUCKET), 2, false)
        // The blast furnace gets beef as its only filter and a lava bucket placed straight into
        // its fuel slot.
        val blast = open(BDBlocks.NET_BLAST_FURNACE_BLOCK.get())
        clickWith(ItemStack(Items.BEEF), menu.inputFilterSlotIds()[0])
        clickWith(ItemStack(Items.LAVA_BUCKET), menu.fuelStorageSlotIds()[0])
        request(BDMachineSettings.RECEIVE.get())
        // A second furnace two blocks east; open now points screen and menu at the smoker.
        val smoker = open(BDBlocks.NET_SMOKER_BLOCK.get(), BlockPos(2, 64, -3))
        clickWith(ItemStack(Items.BEEF), menu.inputFilterSlotIds()[0])
        clickWith(ItemStack(Items.RAW_IRON), menu.inputFilterSlotIds()[1])
        // A filled bucket marks itself as fuel, not the lava it holds, and the network's lava buckets are drawn.
        clickWith(ItemStack(Items.LAVA_BUCKET), menu.fuelFilterSlotIds()[0])
        assertEquals(key(Items.LAVA_BUCKET), smoker.handlers()[1].getStackBySlot(0).key())
        request(BDMachineSettings.RECEIVE.get())
        // After ten ticks the smoker has cooked both beef and left the raw iron in the network,
        // while the blast furnace has made nothing from beef.
        ticks(server, 10)
        assertTrue(blast.outputStorageSlots.isEmpty)
        assertEquals(2, smoker.outputStorageSlots.getStackByKey(key(Items.COOKED_BEEF)).amount())
        assertEquals(2, storage.getStackByKey(key(Items.RAW_IRON)).amount())
        // The burnt lava bucket leaves its bucket in the fuel return slot.
        assertEquals(key(Items.BUCKET), smoker.fuelReturnSlots.getStackBySlot(0).key())
        // Both of the network's lava buckets have been drawn.
        assertEquals(0, storage.getStackByKey(key(Items.LAVA_BUCKET)).amount())
    }

    @Test
    fun settingsAndFacesChangeOnTheServer() {
        start()
        val furnace = open(BDBlocks.NET_FURNACE_BLOCK.get())
        // Six raw iron are placed by hand into the first input slot.
        clickWith(ItemStack(Items.RAW_IRON, 6), menu.inputStorageSlotIds()[0])
        assertEquals(6, furnace.inputStorageSlots.getStackBySlot(0).amount())

        // The settings tab: receive and auto sort on, the front face cycles from Input & Output to None.
        click(12.0, 247.0)
        click(233.5, 162.0)
        click(233.5, 182.5)
        click(137.0, 86.0)
        assertEquals(ReceiveMode.OPEN, furnace.setting(BDMachineSettings.RECEIVE.get()))
        assertEquals(SideMode.NONE, furnace.setting(MachineSides.face(RelativeSide.FRONT)))
        ticks(server, 1)
        // One tick of auto sort spreads the six raw iron as 2, 2 and 2 over the input slots.
        assertEquals(listOf(2L, 2L, 2L), furnace.inputStorageSlots.storage.map { it.amount() })

        // To neighbours: the back (Input, two clicks on) takes raw iron and coal, the left (Output, three) gives the ingot, the front none.
        repeat(2) { ticks(server, 1); frame(); click(115.0, 108.0) }
        repeat(3) { ticks(server, 1); frame(); click(115.0, 86.0) }
        fun items(side: Direction) = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side)
        // The front has no handler, which puts the front to the north; the back is south and the
        // left is east.
        assertNull(items(Direction.NORTH))
        assertTrue(items(Direction.SOUTH)!!.insertItem(0, ItemStack(Items.RAW_IRON), false).isEmpty)
        assertTrue(items(Direction.SOUTH)!!.insertItem(3, ItemStack(Items.COAL), false).isEmpty)
        ticks(server, 10)
        // Handler slots 0 and 3 took the raw iron and coal, and slot 5 gives the ingot.
        assertEquals(Items.IRON_INGOT, items(Direction.EAST)!!.extractItem(5, 64, false).item)
    }

    @Test
    fun furnaceKeepsItsSlotsAndProgressOverAReload() {
        start()
        storage.insert(key(Items.RAW_IRON), 3, false)
        val furnace = open(BDBlocks.NET_FURNACE_BLOCK.get())
        clickWith(ItemStack(Items.RAW_IRON), menu.inputFilterSlotIds()[0])
        clickWith(ItemStack(Items.COAL, 2), menu.fuelStorageSlotIds()[0])
        request(BDMachineSettings.RECEIVE.get())
        // After three ticks the lane state is captured, to compare with the reloaded block entity.
        ticks(server, 3)
        val lane = furnace.getLane(0)
        assertEquals(BaseNetFurnaceBlockEntity.Lane(3, 10, 38, 40), lane)
        server.stop()
        // A new server on the same folder loads the saved furnace, and cooking is called again for
        // it as start does.
        server = MinecraftServer(world)
        cooking(server)
        val loaded = server.overworld().getBlockEntity(pos) as BaseNetFurnaceBlockEntity<*>
        assertEquals(lane, loaded.getLane(0))
        assertEquals(key(Items.RAW_IRON), loaded.handlers()[0].getStackBySlot(0).key())
        // It cooks on from where it was.
        ticks(server, 7)
        // 3 + 7 = 10 ticks, the same count that gave the first ingot in the first test.
        assertEquals(1, loaded.outputStorageSlots.getStackByKey(key(Items.IRON_INGOT)).amount())
    }

    @Test
    fun anItemWithNoRecipeIsNeitherDrawnNorPutIn() {
        start()
        val crystal = BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()
        storage.insert(key(crystal), 4, false)
        val furnace = open(BDBlocks.NET_FURNACE_BLOCK.get())
        clickWith(ItemStack(crystal), menu.inputFilterSlotIds()[0])
        // Clicking the input slot while carrying the crystal tries to put it in.
        click(9.0, 9.0, screen.inventory.bounds(menu.inputStorageSlotIds()[0]))
        request(BDMachineSettings.RECEIVE.get())
        ticks(server, 2)
        assertEquals(4, storage.getStackByKey(key(crystal)).amount())
        assertTrue(furnace.inputStorageSlots.isEmpty)
        // The refused crystal stays on the cursor.
        assertEquals(crystal, menu.carried.item)
    }
}
