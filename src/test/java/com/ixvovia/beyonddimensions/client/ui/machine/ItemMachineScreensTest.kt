package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.click
import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.init.BDFluids
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.HopperFluidMode
import com.ixvovia.beyonddimensions.common.machine.setting.HopperXpMode
import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu
import com.mojang.blaze3d.platform.InputConstants
import dev.compixel.forge.ComposeInventoryScreen
import dev.compixel.forge.ComposeMenuScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.ExperienceOrb
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.material.Fluid
import net.minecraft.world.level.material.Fluids
import net.neoforged.neoforge.fluids.FluidStack
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The item machines as a player uses them: opened, marked and set through their screens, then at work each tick. */
class ItemMachineScreensTest {
    @TempDir
    lateinit var world: Path

    private lateinit var server: MinecraftServer
    private lateinit var alex: ServerPlayer
    private lateinit var storage: UnifiedStorage
    private val mc = Minecraft.getInstance()

    private fun start() {
        server = MinecraftServer(world)
        alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        storage = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage
    }

    @AfterEach
    fun stop() = server.stop()

    /** The screen of the client's open menu, after a first frame. */
    private inline fun <reified S : ComposeMenuScreen<*, *, *>> shown() = (mc.screen as S).also { frame(it) }

    /**
     * Draws two frames so the screen reflects the last action before anything is read from it.
     */
    private fun frame(screen: ComposeMenuScreen<*, *, *>) = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun click(screen: ComposeMenuScreen<*, *, *>, x: Double, y: Double) {
        screen.mouseClicked(x, y, 0); screen.mouseReleased(x, y, 0); frame(screen)
    }

    /** Marks what menu slot [from] holds in each of [marks], through the screen. */
    private fun mark(screen: ComposeInventoryScreen<*, *, *>, from: Int, vararg marks: Int) {
        // Picks the stack up from [from], clicks each mark slot while holding it, then puts it
        // back into [from].
        for (index in listOf(from, *marks.toTypedArray(), from)) {
            val b = screen.inventory.bounds(index)!!
            click(screen, b.left + 9.0, b.top + 9.0)
        }
    }

    /** Types [text] into the exchanger's target editor and presses Enter. */
    private fun type(screen: ComposeMenuScreen<*, *, *>, text: String) {
        // Focuses the target editor before any key reaches it.
        click(screen, 358.0, 207.5)
        // GLFW codes: End moves the caret to the end, then six Backspaces erase the old text; a
        // target longer than six characters would not be fully cleared.
        screen.keyPressed(269, 0, 0); frame(screen)
        repeat(6) { screen.keyPressed(259, 0, 0); frame(screen) }
        text.forEach { screen.charTyped(it, 0); frame(screen) }
        screen.keyPressed(257, 0, 0); frame(screen)
    }

    /**
     * Reads the stored total through extract of up to Long.MAX_VALUE. The feeder test reads 9 and
     * then 8 bread, so this read leaves the stock in place.
     */
    private fun amount(key: IStackKey<*>) = storage.extract(key, Long.MAX_VALUE, true, false).amount()

    private fun amount(item: Item) = amount(ItemStackKey(ItemStack(item)))

    private fun fluid(fluid: Fluid) = FluidStackKey(FluidStack(fluid, 1))

    private fun drop(stack: ItemStack, x: Double = 1.0) =
        ItemEntity(server.overworld(), x, 0.0, 1.0, stack).also { server.overworld().addFreshEntity(it) }

    /**
     * Ticks once after each change, giving it a tick to reach the client before a screen uses it.
     */
    private fun give(slot: Int, stack: ItemStack) = alex.inventory.setItem(slot, stack).also { ticks(server, 1) }

    @Test
    fun magnetCollectsWhatItsFilterPassesToItsTargetAndItsKeyTogglesIt() {
        start()
        val crystal = BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()
        give(3, ItemStack(BDItems.NET_MAGNET_ITEM.get()))
        give(1, ItemStack(crystal))
        mc.pressKey(InputConstants.KEY_N)
        val screen = shown<MagnetScreen>()
        // The crystal goes into the filter (a blacklist); on the settings tab "Send To" steps back to inventory only.
        mark(screen, 73, 0)
        click(screen, 231.0, 303.0)
        click(screen, 259.5, 300.0)
        alex.closeContainer()
        // The crystal is blacklisted and stays; the 4 bread go to inventory slot 0, as asserted
        // below.
        val kept = drop(ItemStack(crystal, 3))
        drop(ItemStack(Items.BREAD, 4), -2.0)
        ticks(server, 1)
        assertEquals(4, alex.inventory.getItem(0).count)
        assertTrue(kept.isAlive)

        // KEY_M turns the magnet off, so fresh bread lies untouched for two ticks; the second
        // press turns it back on.
        mc.pressKey(InputConstants.KEY_M)
        val bread = drop(ItemStack(Items.BREAD, 2))
        ticks(server, 2)
        assertTrue(bread.isAlive)
        mc.pressKey(InputConstants.KEY_M)
        ticks(server, 1)
        assertFalse(bread.isAlive)
        // The 4 from before plus the 2 just dropped.
        assertEquals(6, alex.inventory.getItem(0).count)
    }

    @Test
    fun magnetSendsExceptionsTheOtherWayAndTakesExperienceAndFluidSources() {
        start()
        val magnet = ItemStack(BDItems.NET_MAGNET_ITEM.get())
        // These settings are written onto the stack itself before it is given, not through the
        // screen.
        BDItems.NET_MAGNET_ITEM.get().machine(magnet).run {
            setSetting(BDMachineSettings.COLLECT_EXPERIENCE.get(), HopperXpMode.ALLOW)
            setSetting(BDMachineSettings.COLLECT_FLUIDS.get(), HopperFluidMode.ALLOW)
        }
        give(3, magnet)
        give(1, ItemStack(Items.BREAD))
        mc.pressKey(InputConstants.KEY_N)
        // Bread among the exceptions: with network-only pickup it goes into the inventory.
        listOf(73, 36, 73).forEach { click(it) }
        alex.closeContainer()
        val level = server.overworld()
        drop(ItemStack(Items.BREAD, 2))
        drop(ItemStack(BDItems.SPACE_TIME_BAR.get(), 2))
        level.addFreshEntity(ExperienceOrb(level, 0.0, 1.0, 2.0, 7))
        level.setBlockAndUpdate(BlockPos(2, 0, -1), Blocks.WATER.defaultBlockState())
        ticks(server, 1)
        // The one bread already in slot 1 plus the 2 picked up make 3; the bars are no exception
        // and go to the network.
        assertEquals(3, alex.inventory.getItem(1).count)
        assertEquals(2, amount(BDItems.SPACE_TIME_BAR.get()))
        // One unit of XP fluid per experience point, so the orb's 7 give 7.
        assertEquals(7, amount(fluid(BDFluids.XP_FLUID.source())))
        // The water source yields 1000 and is removed from the world.
        assertEquals(1000, amount(fluid(Fluids.WATER)))
        assertTrue(level.getBlockState(BlockPos(2, 0, -1)).isAir)
    }

    @Test
    fun feederFeedsAHungryPlayerFromTheMarkedFoodAndNotAFullOne() {
        start()
        give(1, ItemStack(Items.BREAD))
        use(alex, ItemStack(BDItems.NET_FEEDER_ITEM.get()))
        val screen = shown<FeederScreen>()
        mark(screen, 37, 0)
        storage.insert(ItemStackKey(ItemStack(Items.BREAD)), 10, false)
        // Bread restores 5, so going from 10 to 15 takes one loaf of the network's 10.
        alex.foodData.foodLevel = 10
        ticks(server, 1)
        assertEquals(15, alex.foodData.foodLevel)
        assertEquals(9, amount(Items.BREAD))
        // Normal feeding eats while hungry, and stops once full.
        ticks(server, 3)
        assertEquals(20, alex.foodData.foodLevel)
        assertEquals(8, amount(Items.BREAD))
    }

    @Test
    fun restockerRefillsTheHandAndSwapsAnEquipmentSlotToItsTemplate() {
        start()
        val crystal = BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()
        val bar = BDItems.SPACE_TIME_BAR.get()
        give(1, ItemStack(crystal))
        give(2, ItemStack(bar))
        use(alex, ItemStack(BDItems.NET_RESTOCKER_ITEM.get()))
        val screen = shown<RestockerScreen>()
        // Templates: the crystal for the main hand, the bar for the head; recycle on in the settings tab.
        mark(screen, 40, 0)
        mark(screen, 41, 2)
        click(screen, 231.0, 272.5)
        click(screen, 405.5, 213.0)
        storage.insert(ItemStackKey(ItemStack(crystal)), 100, false)
        storage.insert(ItemStackKey(ItemStack(bar)), 1, false)
        // Slot 39 is the head slot. The bread there is not the bar template, so it goes into the
        // network (2 bread) and the network's single bar goes on.
        alex.inventory.setItem(39, ItemStack(Items.BREAD, 2))

        // The restocker in the templated main hand stays there, its menu open, while the head is restocked.
        ticks(server, 1)
        assertTrue(alex.mainHandItem.`is`(BDItems.NET_RESTOCKER_ITEM.get()))
        assertTrue(mc.screen is RestockerScreen)
        assertTrue(alex.inventory.getItem(39).`is`(bar))
        assertEquals(2, amount(Items.BREAD))
        alex.closeContainer()
        // Selects hotbar slot 1, which holds the single crystal given above.
        alex.inventory.selected = 1
        ticks(server, 1)
        assertEquals(1, alex.mainHandItem.count)
        // The hand's last crystal used up: a full stack comes from the network.
        alex.mainHandItem.shrink(1)
        ticks(server, 1)
        assertEquals(64, alex.mainHandItem.count)
        // 100 inserted minus the full stack of 64 handed over.
        assertEquals(36, amount(crystal))
    }

    @Test
    fun exchangerHoldsTheLevelAtTheTypedTarget() {
        start()
        use(alex, ItemStack(BDItems.XP_EXCHANGE_ITEM.get()))
        val screen = shown<XpExchangeScreen>()
        val xp = fluid(BDFluids.XP_FLUID.source())
        storage.insert(xp, 10_000, false)
        // Keep on, target 10: 160 points (a mB each) come from the network.
        click(screen, 389.0, 183.0)
        type(screen, "10")
        ticks(server, 1)
        assertEquals(10, alex.experienceLevel)
        assertEquals(9_840, amount(xp))
        // Down to 5: 105 points go back.
        type(screen, "5")
        ticks(server, 1)
        assertEquals(5, alex.experienceLevel)
        assertEquals(9_945, amount(xp))
        // Up to 10 and down to 3 in one go, where the float progress leaves level 2 with a bar just short of full; then up to 12.
        for (target in listOf(10, 3, 12)) {
            type(screen, "$target")
            ticks(server, 3)
            assertEquals(target, alex.experienceLevel)
        }
        // Beyond the range the editor keeps the target within it.
        type(screen, "30000")
        assertEquals(TARGET_RANGE.last.toLong(), (alex.containerMenu as XpExchangeMenu).target())
    }
}
