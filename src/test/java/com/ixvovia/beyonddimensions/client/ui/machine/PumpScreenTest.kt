/*
 * Drives the net pump end to end, from a server and client both joined to a new network. The pump
 * is placed between a water source above and lava below, and its screen is opened by using it with
 * an empty hand. Screen clicks put a bar in the filter and set the bottom face to none. Twenty
 * ticks then show that only the water is taken. A second server on the same world folder shows
 * that the face setting and the filter were saved.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.entity.NetPumpBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.material.Fluids
import net.neoforged.neoforge.fluids.FluidStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The net pump through its screen: the six-face pad decides which neighbouring sources it takes. */
class PumpScreenTest {
    @TempDir
    lateinit var world: Path

    @Test
    fun pumpTakesTheSourcesBesideItsInputFacesAndKeepsItsSetupOverAReload() {
        val server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        val level = server.overworld()
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val pos = BlockPos(0, 64, 0)
        useOn(alex, ItemStack(BDBlocks.NET_PUMP_BLOCK.get()), pos)
        // The sources go in before the screen opens, so the pad change made through the screen
        // decides which one is pumped.
        level.setBlock(pos.above(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL)
        level.setBlock(pos.below(), Blocks.LAVA.defaultBlockState(), Block.UPDATE_ALL)
        useOn(alex, ItemStack.EMPTY, pos)
        val screen = mc.screen as PumpScreen
        val bar = ItemStack(BDItems.SPACE_TIME_BAR.get())
        // The bar is set on both the server and client inventories, so the client's hotbar click
        // and the server menu agree on what is held.
        alex.inventory.setItem(0, bar.copy())
        mc.player!!.inventory.setItem(0, bar.copy())
        // Blacklist a bar in the first filter slot (from the hotbar, slot 36); the settings tab, then the pad's bottom
        // face: input -> none.
        for ((slot, dx, dy) in listOf(Triple(36, 9.0, 9.0), Triple(0, 9.0, 9.0), Triple(36, 9.0, 9.0),
                Triple(-1, 12.0, 155.0), Triple(-1, 114.5, 108.5))) {
            // Two frames come before each click so the bounds read next with !! are laid out.
            repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }
            val b = if (slot < 0) screen.inventory.areaBounds()!! else screen.inventory.bounds(slot)!!
            screen.mouseClicked(b.left + dx, b.top + dy, 0)
            screen.mouseReleased(b.left + dx, b.top + dy, 0)
        }

        ticks(server, 20)
        val storage = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
        // The key ignores amount, so a one-mB stack finds the stored water; 1000 mB is one full
        // source block.
        assertEquals(1000, storage.getStackByKey(FluidStackKey(FluidStack(Fluids.WATER, 1))).amount())
        // The water must be gone in both the server and client level, so the removal has reached
        // the client.
        assertTrue(level.getBlockState(pos.above()).isAir && mc.level!!.getBlockState(pos.above()).isAir)
        assertTrue(level.getBlockState(pos.below()).`is`(Blocks.LAVA))
        // Lava stays with nothing stored because the bottom face was set to none.
        assertEquals(0, storage.getStackByKey(FluidStackKey(FluidStack(Fluids.LAVA, 1))).amount())

        server.stop()
        // A new server on the same folder reads the block entity back from the saved world.
        val loaded = MinecraftServer(world).overworld().getBlockEntity(pos) as NetPumpBlockEntity
        assertEquals(SideMode.NONE, loaded.setting(MachineSides.face(RelativeSide.BOTTOM)))
        assertEquals(ItemStackKey(bar), loaded.filter.getStackBySlot(0).key())
    }
}
