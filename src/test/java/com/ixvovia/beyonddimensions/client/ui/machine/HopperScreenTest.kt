package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.entity.NetHopperBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDDataComponents
import com.ixvovia.beyonddimensions.common.init.BDFluids
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode
import com.ixvovia.beyonddimensions.common.machine.setting.HopperItemMode
import com.ixvovia.beyonddimensions.common.machine.setting.HopperRangeMode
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

/** The net hopper through its screen: its filter slots and its settings tab decide what it collects around it. */
class HopperScreenTest {
    @TempDir
    lateinit var world: Path

    /**
     * The drop x values below are measured against this block, which spans x 0 to 1. The crystal
     * at 1.5 and the stacks at 2.5 and 3.5 lie within the medium range; the stack at 8.5 lies only
     * within the high one.
     */
    private val pos = BlockPos(0, 64, 0)
    private lateinit var server: MinecraftServer
    private lateinit var screen: HopperScreen

    /** Places a hopper bound to a new network and shows its screen; the network's storage. */
    private fun open(): UnifiedStorage {
        server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        useOn(alex, ItemStack(BDBlocks.NET_HOPPER_BLOCK.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        screen = mc.screen as HopperScreen
        return DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
    }

    /** A click at GUI point ([dx], [dy]) from the window's top left, or from slot [slot]'s. */
    private fun click(dx: Double, dy: Double, slot: Int = -1) {
        // Draws two frames before reading bounds, so the bounds match the page the last click left
        // on screen.
        repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }
        val b = if (slot < 0) screen.inventory.areaBounds()!! else screen.inventory.bounds(slot)!!
        screen.mouseClicked(b.left + dx, b.top + dy, 0)
        screen.mouseReleased(b.left + dx, b.top + dy, 0)
    }

    private fun drop(item: ItemStack, x: Double) = ItemEntity(server.overworld(), x, 64.5, 0.5, item).also { server.overworld().addFreshEntity(it) }

    private fun bars(count: Int) = ItemStack(BDItems.SPACE_TIME_BAR.get(), count)

    @Test
    fun hopperCollectsWithinItsRangeAndFilterAndKeepsThemOverAReload() {
        val storage = open()
        // Blacklist a crystal (the default filter): pick it up from the hotbar (slot 36), click the first filter slot,
        // put it back. Then the settings tab: experience on.
        val crystal = { ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()) }
        // The crystal is put in both the server's and the client's inventory, so both sides agree
        // on the hotbar stack the clicks pick up.
        server.getPlayer(Minecraft.getInstance().player!!.uuid)!!.inventory.setItem(0, crystal())
        Minecraft.getInstance().player!!.inventory.setItem(0, crystal())
        for (slot in listOf(36, 0, 36)) click(9.0, 9.0, slot)
        click(12.0, 155.0)
        click(114.5, 82.5)

        // The medium range reaches 6 blocks around the hopper's block.
        val near = drop(bars(3), 3.5)
        val far = drop(bars(2), 8.5)
        val banned = drop(crystal(), 1.5)
        // The orb's 7 experience points should arrive as 7 units of XP fluid, as asserted below.
        server.overworld().addFreshEntity(ExperienceOrb(server.overworld(), 0.5, 66.5, 0.5, 7))
        ticks(server, 20)
        // Only the near stack is taken: the far one is out of range and the crystal is
        // blacklisted.
        assertEquals(3, storage.getStackByKey(ItemStackKey(bars(1))).amount())
        assertEquals(7, storage.getStackByKey(FluidStackKey(FluidStack(BDFluids.XP_FLUID.source(), 1))).amount())
        assertFalse(near.isAlive)
        assertTrue(far.isAlive && banned.isAlive)

        // The range's next step (high, 8 blocks) takes the far stack; with components matched, a crystal carrying its
        // own components no longer meets the plain mark. With items off a new stack stays.
        click(186.0, 114.5)
        click(188.0, 225.5)
        val own = drop(crystal().apply { set(BDDataComponents.FUZZY_MODE.get(), FuzzyMode.ENABLE) }, 2.5)
        ticks(server, 20)
        assertFalse(far.isAlive || own.isAlive)
        click(57.5, 82.5)
        // With items off, a bar inside the range is left lying.
        val late = drop(bars(1), 2.5)
        ticks(server, 20)
        assertTrue(late.isAlive && banned.isAlive)
        // 3 from the first pass plus the far stack's 2 make 5; the late bar adds nothing.
        assertEquals(5, storage.getStackByKey(ItemStackKey(bars(1))).amount())

        server.stop()
        // A second server on the same world folder, so these values must come from what the first
        // one saved.
        val loaded = MinecraftServer(world).overworld().getBlockEntity(pos) as NetHopperBlockEntity
        assertEquals(HopperRangeMode.RADIUS_HIGH, loaded.setting(BDMachineSettings.RANGE.get()))
        assertEquals(HopperItemMode.DENY, loaded.setting(BDMachineSettings.COLLECT_ITEMS.get()))
        assertEquals(ItemStackKey(crystal()), loaded.filter.getStackBySlot(0).key())
    }

    @Test
    fun anEmptyWhitelistCollectsNothingUntilTheFilterIsOff() {
        val storage = open()
        val item = drop(bars(1), 2.5)
        click(12.0, 155.0)
        // Switches the filter to a whitelist with no entries, which passes nothing.
        click(114.0, 173.0)
        ticks(server, 20)
        assertTrue(item.isAlive)
        // With the filter off, the same bar is now collected.
        click(59.0, 173.0)
        ticks(server, 20)
        assertFalse(item.isAlive)
        assertEquals(1, storage.getStackByKey(ItemStackKey(bars(1))).amount())
    }
}
