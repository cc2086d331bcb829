package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.client.ui.base.MachineSettingPick
import com.ixvovia.beyonddimensions.common.init.BDFluids
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.PickupTarget
import com.ixvovia.beyonddimensions.common.menu.NetFeederMenu
import com.ixvovia.beyonddimensions.common.menu.NetMagnetMenu
import com.ixvovia.beyonddimensions.common.menu.NetRestockerMenu
import com.ixvovia.beyonddimensions.common.menu.XpExchangeMenu
import com.mojang.blaze3d.platform.InputConstants
import dev.compixel.forge.ComposeInventoryScreen
import dev.compixel.forge.ComposeMenuScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.item.ItemEntity
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.neoforged.neoforge.fluids.FluidStack
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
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

    /** Shows [screen] over the client's open menu (BDScreens is not in the build yet) and saves what it shows. */
    private fun <S : ComposeMenuScreen<*, *, *>> show(screen: S, name: String): S {
        mc.setScreen(screen)
        frame(screen)
        File("target/$name.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        return screen
    }

    private fun frame(screen: ComposeMenuScreen<*, *, *>) = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun click(screen: ComposeMenuScreen<*, *, *>, x: Double, y: Double) {
        screen.mouseClicked(x, y, 0); screen.mouseReleased(x, y, 0); frame(screen)
    }

    /** Picks up what menu slot [from] holds, clicks each mark slot with it, and puts it back. */
    private fun mark(screen: ComposeInventoryScreen<*, *, *>, from: Int, vararg marks: Int) {
        for (index in listOf(from, *marks.toTypedArray(), from)) {
            val b = screen.inventory.bounds(index)!!
            click(screen, b.left + 9.0, b.top + 9.0)
        }
    }

    /** Types [text] into the exchanger's target editor and presses Enter. */
    private fun type(screen: ComposeMenuScreen<*, *, *>, text: String) {
        click(screen, 358.0, 207.5)
        screen.keyPressed(269, 0, 0); frame(screen)
        repeat(6) { screen.keyPressed(259, 0, 0); frame(screen) }
        text.forEach { screen.charTyped(it, 0); frame(screen) }
        screen.keyPressed(257, 0, 0); frame(screen)
    }

    private fun amount(item: Item) = storage.extract(ItemStackKey(ItemStack(item)), Long.MAX_VALUE, true, false).amount()

    private fun give(slot: Int, stack: ItemStack) = alex.inventory.setItem(slot, stack).also { ticks(server, 1) }

    @Test
    fun magnetCollectsWhatItsFilterPassesToItsTargetAndItsKeyTogglesIt() {
        start()
        val crystal = BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()
        give(3, ItemStack(BDItems.NET_MAGNET_ITEM.get()))
        give(1, ItemStack(crystal))
        mc.pressKey(InputConstants.KEY_N)
        val screen = show(MagnetScreen(mc.player!!.containerMenu as NetMagnetMenu, mc.player!!.inventory, alex.inventory.getItem(3).hoverName), "magnet")
        // The crystal goes into the filter (a blacklist), and everything else into the inventory.
        mark(screen, 73, 0)
        screen.send(MagnetAction.Setting(MachineSettingPick(BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.PICKUP_TARGET.get())!!,
            PickupTarget.INVENTORY_ONLY.ordinal.toLong())))
        alex.closeContainer()
        val level = server.overworld()
        val kept = ItemEntity(level, 1.0, 0.0, 1.0, ItemStack(crystal, 3)).also { level.addFreshEntity(it) }
        level.addFreshEntity(ItemEntity(level, -2.0, 1.0, 3.0, ItemStack(Items.BREAD, 4)))
        ticks(server, 1)
        assertEquals(4, alex.inventory.getItem(0).count)
        assertTrue(kept.isAlive)
        assertEquals(0, amount(Items.BREAD))

        mc.pressKey(InputConstants.KEY_M)
        val bread = ItemEntity(level, 2.0, 0.0, 0.0, ItemStack(Items.BREAD, 2)).also { level.addFreshEntity(it) }
        ticks(server, 2)
        assertTrue(bread.isAlive)
        mc.pressKey(InputConstants.KEY_M)
        ticks(server, 1)
        assertFalse(bread.isAlive)
        assertEquals(6, alex.inventory.getItem(0).count)
    }

    @Test
    fun feederFeedsAHungryPlayerFromTheMarkedFoodAndNotAFullOne() {
        start()
        give(1, ItemStack(Items.BREAD))
        use(alex, ItemStack(BDItems.NET_FEEDER_ITEM.get()))
        val screen = show(FeederScreen(mc.player!!.containerMenu as NetFeederMenu, mc.player!!.inventory, alex.mainHandItem.hoverName), "feeder")
        mark(screen, 37, 0)
        storage.insert(ItemStackKey(ItemStack(Items.BREAD)), 10, false)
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
        val screen = show(RestockerScreen(mc.player!!.containerMenu as NetRestockerMenu, mc.player!!.inventory, alex.mainHandItem.hoverName), "restocker")
        // Templates: the crystal for the main hand, the bar for the head; recycle on.
        mark(screen, 40, 0)
        mark(screen, 41, 2)
        screen.send(RestockerAction.Setting(MachineSettingPick(BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.RECEIVE.get())!!, 0)))
        alex.closeContainer()
        storage.insert(ItemStackKey(ItemStack(crystal)), 100, false)
        storage.insert(ItemStackKey(ItemStack(bar)), 1, false)
        alex.inventory.selected = 1
        alex.inventory.setItem(39, ItemStack(Items.BREAD, 2))

        ticks(server, 1)
        assertEquals(1, alex.mainHandItem.count)
        assertTrue(alex.inventory.getItem(39).`is`(bar))
        assertEquals(2, amount(Items.BREAD))
        // The hand's last crystal used up: a full stack comes from the network.
        alex.mainHandItem.shrink(1)
        ticks(server, 1)
        assertEquals(64, alex.mainHandItem.count)
        assertEquals(36, amount(crystal))
    }

    @Test
    fun exchangerHoldsTheLevelAtTheTypedTarget() {
        start()
        use(alex, ItemStack(BDItems.XP_EXCHANGE_ITEM.get()))
        val screen = show(XpExchangeScreen(mc.player!!.containerMenu as XpExchangeMenu, mc.player!!.inventory, alex.mainHandItem.hoverName), "xp-exchange")
        val xp = FluidStackKey(FluidStack(BDFluids.XP_FLUID.source(), 1))
        storage.insert(xp, 10_000, false)
        // Keep on, target 10: 160 points (20 mB each) come from the network.
        click(screen, 389.0, 183.0)
        type(screen, "10")
        ticks(server, 1)
        assertEquals(10, alex.experienceLevel)
        assertEquals(6_800, storage.extract(xp, Long.MAX_VALUE, true, false).amount())
        // Down to 5: 105 points go back.
        type(screen, "5")
        ticks(server, 1)
        assertEquals(5, alex.experienceLevel)
        assertEquals(8_900, storage.extract(xp, Long.MAX_VALUE, true, false).amount())
        // Beyond the range the editor keeps the target within it.
        type(screen, "30000")
        assertEquals(TARGET_RANGE.last.toLong(), (alex.containerMenu as XpExchangeMenu).target())
    }
}
