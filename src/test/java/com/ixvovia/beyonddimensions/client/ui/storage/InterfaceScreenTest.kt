package com.ixvovia.beyonddimensions.client.ui.storage

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.material.Fluids
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.fluids.FluidStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The network interface through its screen, and through its faces as neighbouring blocks use it. */
class InterfaceScreenTest {
    @TempDir
    lateinit var world: Path

    @Test
    fun marksStayStockedAndFacesGiveAndTakeAsSet() {
        val server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val storage = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
        val cobble = ItemStackKey(ItemStack(Items.COBBLESTONE))
        val water = FluidStackKey(FluidStack(Fluids.WATER, 1))
        storage.insert(cobble, 100, false)
        storage.insert(water, 20_000, false)
        val pos = BlockPos(0, 64, -3)
        useOn(alex, ItemStack(BDBlocks.NET_INTERFACE.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        val player = mc.player!!
        val screen = InterfaceScreen(player.containerMenu as NetInterfaceBaseMenu, player.inventory, Component.literal("Interface"))
        mc.setScreen(screen)
        fun click(dx: Double, dy: Double, button: Int = 0, slot: Int? = null) {
            repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }
            val b = if (slot == null) screen.inventory.areaBounds()!! else screen.inventory.bounds(slot)!!
            screen.mouseClicked(b.left + dx, b.top + dy, button)
            screen.mouseReleased(b.left + dx, b.top + dy, button)
            ticks(server, 1)
        }
        fun slot(index: Int) = click(9.0, 9.0, slot = index)

        // Mark cobblestone and water: pick each up from the hotbar, click a mark slot with it, put it back.
        for ((i, stack) in listOf(ItemStack(Items.COBBLESTONE, 3), ItemStack(Items.WATER_BUCKET)).withIndex()) {
            alex.inventory.setItem(i, stack)
            player.inventory.setItem(i, stack.copy())
        }
        slot(27); slot(36); slot(27)
        slot(28); slot(37); slot(28)
        val be = server.overworld().getBlockEntity(pos) as NetInterfaceBlockEntity
        assertEquals(KeyAmount(cobble, 64), be.stackHandler.getStackBySlot(0))
        assertEquals(KeyAmount(water, 16_000), be.stackHandler.getStackBySlot(1))

        // On the settings tab (the front faces north, the left east): front Output (one step back), back Input (two), left None.
        click(12.0, 183.0)
        for ((x, y, button) in listOf(Triple(113.5, 86.0, 1), Triple(91.5, 108.0, 1), Triple(91.5, 108.0, 1), Triple(91.5, 86.0, 0))) click(x, y, button)
        fun items(side: Direction) = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side)
        assertNull(items(Direction.EAST))

        // A neighbour takes 10 cobblestone from the front, and can put nothing there; through
        // the back it puts 5 into a free slot, which hands them on to the network, and takes nothing.
        val front = items(Direction.NORTH)!!
        assertEquals(10, front.extractItem(0, 10, false).count)
        assertEquals(5, front.insertItem(2, ItemStack(Items.COBBLESTONE, 5), false).count)
        val back = items(Direction.SOUTH)!!
        assertTrue(back.insertItem(2, ItemStack(Items.COBBLESTONE, 5), false).isEmpty)
        assertTrue(back.extractItem(0, 10, false).isEmpty)
        ticks(server, 1)
        assertEquals(31, storage.getStackByKey(cobble).amount())

        // After a reload the marks and faces still hold: what the front gives is stocked again.
        server.stop()
        val reloaded = MinecraftServer(world)
        assertNull(reloaded.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.EAST))
        assertEquals(64, reloaded.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.NORTH)!!.extractItem(0, 64, false).count)
        ticks(reloaded, 1)
        assertEquals(KeyAmount(cobble, 31), (reloaded.overworld().getBlockEntity(pos) as NetInterfaceBlockEntity).stackHandler.getStackBySlot(0))
    }
}
