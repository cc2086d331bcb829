/*
 * Drives a network interface block and a pathway block in a temporary world, and checks what the
 * NeoForge item and fluid handlers on each face give and take. The first test marks stock through
 * the interface screen, sets face modes by clicks, and moves items and water through the faces. It
 * then stops the server and loads the same folder again, to check that the marks and face settings
 * were saved. The second test checks that a pathway reaches the network's storage from all six
 * faces, both before and after a reload.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.NetWorld
import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import net.minecraft.core.Direction
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.material.Fluids
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.fluids.FluidStack
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class InterfaceScreenTest {
    @TempDir
    lateinit var world: Path

    @Test
    fun marksStayStockedAndFacesGiveAndTakeAsSet() {
        // Every later step goes through run: its network storage, server, block position, players
        // and screen clicks.
        val run = NetWorld(world, BDBlocks.NET_INTERFACE)
        val cobble = ItemStackKey(ItemStack(Items.COBBLESTONE))
        // Marking cobblestone pulls a full stack of 64 into the interface, which leaves 36 in the
        // network.
        run.storage.insert(cobble, 100, false)
        // The water mark pulls 16,000 into the interface, which leaves 4,000 in the network.
        run.storage.insert(FluidStackKey(FluidStack(Fluids.WATER, 1)), 20_000, false)
        val screen = run.open<InterfaceScreen>()
        fun items(side: Direction) = run.server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, run.pos, side)

        // Mark cobblestone and water: pick each up from the hotbar, click a mark slot with it, put it back.
        for ((i, stack) in listOf(ItemStack(Items.COBBLESTONE, 3), ItemStack(Items.WATER_BUCKET)).withIndex()) {
            run.alex.inventory.setItem(i, stack)
            // The server and client inventories get equal but separate stacks, so the clicked
            // stack matches on both sides without the two sides sharing one mutable ItemStack.
            run.mc.player!!.inventory.setItem(i, stack.copy())
            for (slot in listOf(27 + i, 36 + i, 27 + i)) run.click(screen, 9.0, 9.0, slot = slot)
        }
        val stored = (run.server.overworld().getBlockEntity(run.pos) as NetInterfaceBlockEntity).stackHandler
        assertEquals(64, stored.getStackBySlot(0).amount())
        assertEquals(16_000, stored.getStackBySlot(1).amount())

        // On the settings tab (front north, left east): front Output (one step back), back Input (two), left None.
        for ((x, y, button) in listOf(Triple(12.0, 183.0, 0), Triple(113.5, 86.0, 1), Triple(91.5, 108.0, 1), Triple(91.5, 108.0, 1), Triple(91.5, 86.0, 0))) {
            // The first click opens the settings tab. Button 1 is the step back that the comment
            // above counts: once for the front and twice for the back.
            run.click(screen, x, y, button)
        }
        // A face set to None exposes no item handler at all, rather than an empty one.
        assertNull(items(Direction.EAST))

        // The front gives 10 (and water) and takes none; the back takes 5 into a free slot, for the network, and gives none.
        assertEquals(10, items(Direction.NORTH)!!.extractItem(0, 10, false).count)
        // insertItem returns the part it did not take. So 5 back means the Output face took
        // nothing, and the 0 on the back means it took all five.
        assertEquals(5, items(Direction.NORTH)!!.insertItem(2, ItemStack(Items.COBBLESTONE, 5), false).count)
        assertEquals(0, items(Direction.SOUTH)!!.insertItem(2, ItemStack(Items.COBBLESTONE, 5), false).count)
        assertEquals(0, items(Direction.SOUTH)!!.extractItem(0, 10, false).count)
        assertEquals(1000, run.server.overworld().getCapability(Capabilities.FluidHandler.BLOCK, run.pos, Direction.NORTH)!!.drain(1000, EXECUTE).amount)
        ticks(run.server, 1)
        // Traced: 36 left after stocking, minus the 10 the tick refills into the interface, plus
        // the 5 the back passed on, gives 31.
        assertEquals(31, run.storage.getStackByKey(cobble).amount())

        // A pathway in front: with Push Out on, the front pushes the stored cobblestone and water into it (the network); off again, they refill.
        useOn(run.alex, ItemStack(BDBlocks.NET_PATHWAY.get()), run.pos.relative(Direction.NORTH))
        run.click(screen, 187.0, 146.0)
        // Cobblestone is 100 − 10 taken + 5 inserted = 95. Water is 20,000 − 1,000 drained =
        // 19,000. So while pushing, the interface keeps none of either.
        assertEquals(listOf(95L, 19_000L), listOf(cobble, FluidStackKey(FluidStack(Fluids.WATER, 1))).map { run.storage.getStackByKey(it).amount() })
        run.click(screen, 187.0, 146.0)

        run.server.stop()
        // A new server on the same folder, so only what was saved comes back.
        val reloaded = MinecraftServer(world)
        val front = reloaded.overworld().getCapability(Capabilities.ItemHandler.BLOCK, run.pos, Direction.NORTH)!!
        // The front still gives a full stack after the restart, so the marks and the Output face
        // survived the reload.
        assertEquals(64, front.extractItem(0, 64, false).count)
        ticks(reloaded, 1)
        // The network held 95 − 64 = 31, so one tick can refill slot 0 with only those.
        assertEquals(31, front.getStackInSlot(0).count)
        assertNull(reloaded.overworld().getCapability(Capabilities.ItemHandler.BLOCK, run.pos, Direction.EAST))
    }

    @Test
    fun pathwayShowsTheNetworksItemsOnEveryFaceAlsoAfterAReload() {
        val run = NetWorld(world, BDBlocks.NET_PATHWAY)
        run.storage.insert(ItemStackKey(ItemStack(Items.COBBLESTONE)), 100, false)
        for (side in Direction.entries) {
            val items = run.server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, run.pos, side)!!
            // One extraction stops at a stack of 64 even though 100 were asked for.
            assertEquals(64, items.extractItem(0, 100, false).count)
            // A remainder of 0 means all 63 went in, so each face leaves the network one fewer.
            assertEquals(0, items.insertItem(1, ItemStack(Items.COBBLESTONE, 63), false).count)
        }
        // Six faces at −64 + 63 each leave 100 − 6 = 94.
        assertEquals(94, run.storage.getStackBySlot(0).amount())
        run.server.stop()
        val items = MinecraftServer(world).overworld().getCapability(Capabilities.ItemHandler.BLOCK, run.pos, Direction.UP)!!
        assertEquals(30, items.extractItem(0, 30, false).count)
    }
}
