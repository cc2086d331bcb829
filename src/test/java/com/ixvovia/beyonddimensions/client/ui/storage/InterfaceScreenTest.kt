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
import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import com.ixvovia.beyonddimensions.common.menu.NetInterfaceBaseMenu
import dev.compixel.forge.slots.MenuSlotBounds
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.material.Fluids
import net.neoforged.neoforge.capabilities.Capabilities
import net.neoforged.neoforge.fluids.FluidStack
import net.neoforged.neoforge.fluids.capability.IFluidHandler
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The network interface through its screen and its faces, as a player and a neighbouring block use it. */
class InterfaceScreenTest {
    @TempDir
    lateinit var world: Path

    private val pos = BlockPos(0, 64, -3)
    private lateinit var screen: InterfaceScreen

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun click(dx: Double, dy: Double, b: MenuSlotBounds? = screen.inventory.areaBounds(), button: Int = 0) {
        screen.mouseClicked(b!!.left + dx, b.top + dy, button)
        screen.mouseReleased(b.left + dx, b.top + dy, button)
        frame()
    }

    private fun slot(index: Int) = click(9.0, 9.0, screen.inventory.bounds(index))

    @Test
    fun interfaceKeepsMarksStockedAndShowsThemOnItsFaces() {
        val server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val storage = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
        val cobble = ItemStackKey(ItemStack(Items.COBBLESTONE))
        val water = FluidStackKey(FluidStack(Fluids.WATER, 1))
        storage.insert(cobble, 100, false)
        storage.insert(water, 20_000, false)
        useOn(alex, ItemStack(BDBlocks.NET_INTERFACE.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        val player = mc.player!!
        screen = InterfaceScreen(player.containerMenu as NetInterfaceBaseMenu, player.inventory, Component.literal("Network Interface"))
        mc.setScreen(screen)
        frame()
        for ((i, stack) in listOf(ItemStack(Items.COBBLESTONE, 3), ItemStack(Items.WATER_BUCKET)).withIndex()) {
            alex.inventory.setItem(i, stack)
            player.inventory.setItem(i, stack.copy())
        }
        frame()
        slot(27); slot(36); slot(27)
        slot(28); slot(37); slot(28)
        val be = server.overworld().getBlockEntity(pos) as NetInterfaceBlockEntity
        assertEquals(cobble, be.marks.getStackBySlot(0).key())
        assertEquals(water, be.marks.getStackBySlot(1).key())
        ticks(server, 2)
        frame()
        assertEquals(KeyAmount(cobble, 64), be.stackHandler.getStackBySlot(0))
        assertEquals(KeyAmount(water, 16_000), be.stackHandler.getStackBySlot(1))
        assertEquals(36, storage.getStackByKey(cobble).amount())
        File("target/interface.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

        // On the settings tab: front Output (one step back), back Input (two), left None (one forward), fuzzy on.
        click(12.0, 183.0)
        for ((x, y, button) in listOf(Triple(113.5, 86.0, 1), Triple(91.5, 108.0, 1), Triple(91.5, 108.0, 1), Triple(91.5, 86.0, 0), Triple(187.0, 204.5, 0))) {
            click(x, y, button = button)
            ticks(server, 1)
            frame()
        }
        val orientation = FacingRule.orientation(be.blockState)
        fun items(side: RelativeSide) = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side.direction(orientation))
        assertEquals(SideMode.OUTPUT, be.setting(MachineSides.face(RelativeSide.FRONT)))
        assertEquals(FuzzyMode.ENABLE, be.setting(BDMachineSettings.FUZZY.get()))
        assertNull(items(RelativeSide.LEFT))

        // A neighbour takes 10 cobblestone and 1000 mB of water from the front and cannot put any back there; the
        // stored slots are stocked again from the network.
        val front = items(RelativeSide.FRONT)!!
        assertEquals(10, front.extractItem(0, 10, false).count)
        assertEquals(5, front.insertItem(2, ItemStack(Items.COBBLESTONE, 5), false).count)
        val fluids = server.overworld().getCapability(Capabilities.FluidHandler.BLOCK, pos, RelativeSide.FRONT.direction(orientation))!!
        assertEquals(1000, fluids.drain(FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE).amount)
        // Through the back it puts 5 into a free slot, which passes them on to the network, and takes nothing.
        val back = items(RelativeSide.BACK)!!
        assertTrue(back.insertItem(2, ItemStack(Items.COBBLESTONE, 5), false).isEmpty)
        assertTrue(back.extractItem(0, 10, false).isEmpty)
        ticks(server, 1)
        assertEquals(64, be.stackHandler.getStackBySlot(0).amount())
        assertTrue(be.stackHandler.getStackBySlot(2).isEmpty)
        assertEquals(31, storage.getStackByKey(cobble).amount())
        assertEquals(3000, storage.getStackByKey(water).amount())
        File("target/interface-settings.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

        // Marks, stock and settings survive a reload.
        server.stop()
        val loaded = MinecraftServer(world).overworld().getBlockEntity(pos) as NetInterfaceBlockEntity
        assertEquals(water, loaded.marks.getStackBySlot(1).key())
        assertEquals(KeyAmount(cobble, 64), loaded.stackHandler.getStackBySlot(0))
        assertEquals(SideMode.INPUT, loaded.setting(MachineSides.face(RelativeSide.BACK)))
    }
}
