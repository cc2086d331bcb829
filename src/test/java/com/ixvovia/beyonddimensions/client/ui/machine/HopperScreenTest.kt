package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDFluids
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu
import dev.compixel.forge.slots.MenuSlotBounds
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.entity.ExperienceOrb
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.fluids.FluidStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The net hopper through its screen: a blacklisted mark, then the settings tab's collect chips and range. */
class HopperScreenTest {
    @TempDir
    lateinit var world: Path

    private lateinit var screen: HopperScreen

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    /** A click at GUI point ([dx], [dy]) from the top left of [b] (the window when null). */
    private fun click(dx: Double, dy: Double, b: MenuSlotBounds? = screen.inventory.areaBounds()) {
        screen.mouseClicked(b!!.left + dx, b.top + dy, 0)
        screen.mouseReleased(b.left + dx, b.top + dy, 0)
        frame()
    }

    private fun slot(index: Int) = click(9.0, 9.0, screen.inventory.bounds(index))

    @Test
    fun hopperCollectsWithinItsRangeAndFilter() {
        val server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        val level = server.overworld()
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val storage = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
        val pos = BlockPos(0, 64, 0)
        useOn(alex, ItemStack(BDBlocks.NET_HOPPER_BLOCK.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        val player = mc.player!!
        screen = HopperScreen(player.containerMenu as NetHopperMenu, player.inventory, BDBlocks.NET_HOPPER_BLOCK.get().name)
        mc.setScreen(screen)
        frame()

        // Blacklist a crystal (the default filter): pick it up from the hotbar (slot 36), click the first filter slot,
        // put it back. Then the settings tab: experience on.
        alex.inventory.setItem(0, ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()))
        player.inventory.setItem(0, ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()))
        slot(36); slot(0); slot(36)
        click(12.0, 155.0)
        click(114.5, 82.5)

        // The medium range reaches 6 blocks around the hopper's block.
        fun drop(count: Int, x: Double) = ItemEntity(level, x, 64.5, 0.5, ItemStack(BDItems.SPACE_TIME_BAR.get(), count))
            .also { level.addFreshEntity(it) }
        val near = drop(3, 3.5)
        val far = drop(2, 8.5)
        val banned = ItemEntity(level, 1.5, 64.5, 0.5, ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get())).also { level.addFreshEntity(it) }
        level.addFreshEntity(ExperienceOrb(level, 0.5, 66.5, 0.5, 7))
        ticks(server, 20)
        val bar = ItemStackKey(ItemStack(BDItems.SPACE_TIME_BAR.get()))
        assertEquals(3, storage.getStackByKey(bar).amount())
        assertEquals(7, storage.getStackByKey(FluidStackKey(FluidStack(BDFluids.XP_FLUID.source(), 1))).amount())
        assertFalse(near.isAlive)
        assertTrue(far.isAlive && banned.isAlive)

        // The range's next step (high, 8 blocks) takes the far stack; with items off a new stack stays.
        click(186.0, 114.5)
        ticks(server, 20)
        assertFalse(far.isAlive)
        click(57.5, 82.5)
        val late = drop(1, 2.5)
        ticks(server, 20)
        assertTrue(late.isAlive && banned.isAlive)
        assertEquals(5, storage.getStackByKey(bar).amount())
    }
}
