package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.cooking
import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.machine.MachineSetting
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.entity.NetFurnaceBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.ReceiveMode
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import com.ixvovia.beyonddimensions.common.menu.NetFurnaceMenu
import dev.compixel.forge.slots.MenuSlotBounds
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The net furnace's screen through the started host, clicked as a player would. */
class FurnaceScreenTest {
    @TempDir
    lateinit var world: Path

    private val pos = BlockPos(0, 64, -3)
    private lateinit var server: MinecraftServer
    private lateinit var screen: FurnaceScreen

    /** Places a furnace, opens its menu and shows its screen (BDScreens is not in the build yet). */
    private fun open(): NetFurnaceBlockEntity {
        server = MinecraftServer(world)
        cooking(server)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        useOn(alex, ItemStack(BDBlocks.NET_FURNACE_BLOCK.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        val player = mc.player!!
        val menu = player.containerMenu as NetFurnaceMenu
        screen = FurnaceScreen(menu, player.inventory, menu.be!!.displayName)
        mc.setScreen(screen)
        frame()
        return server.overworld().getBlockEntity(pos) as NetFurnaceBlockEntity
    }

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun click(dx: Double, dy: Double, b: MenuSlotBounds? = screen.inventory.areaBounds()) {
        screen.mouseClicked(b!!.left + dx, b.top + dy, 0)
        screen.mouseReleased(b.left + dx, b.top + dy, 0)
        frame()
    }

    private fun slot(index: Int) = click(9.0, 9.0, screen.inventory.bounds(index))

    /** Holds [stack] in the first hotbar slot on both sides, then marks it in menu slot [mark] through the screen. */
    private fun mark(stack: ItemStack, mark: Int) {
        server.getPlayer(Minecraft.getInstance().player!!.uuid)!!.inventory.setItem(0, stack)
        Minecraft.getInstance().player!!.inventory.setItem(0, stack.copy())
        slot(27); slot(mark); slot(27)
    }

    private fun request(setting: MachineSetting<*>, pick: Long) =
        screen.menu.requestSetting(BDRegistries.MACHINE_SETTINGS.getKey(setting)!!, pick)

    @Test
    fun furnaceCooksWhatItsFiltersMark() {
        val furnace = open()
        val storage = DimensionsNet.getPrimaryNetFromPlayer(Minecraft.getInstance().player!!.uuid)!!.unifiedStorage
        val iron = ItemStackKey(ItemStack(Items.RAW_IRON))
        val ingot = ItemStackKey(ItemStack(Items.IRON_INGOT))
        storage.insert(iron, 5, false)
        storage.insert(ItemStackKey(ItemStack(Items.COAL)), 2, false)
        mark(ItemStack(Items.RAW_IRON), screen.menu.inputFilterSlotIds()[0])
        mark(ItemStack(Items.COAL), screen.menu.fuelFilterSlotIds()[0])
        assertEquals(iron, furnace.inputFilterSlots.getStackBySlot(0).key())
        assertEquals(ItemStackKey(ItemStack(Items.COAL)), furnace.fuelFilterSlots.getStackBySlot(0).key())

        // With receive on, the furnace draws both and cooks: the bars move between frames.
        request(BDMachineSettings.RECEIVE.get(), 0)
        ticks(server, 4); frame()
        val first = screen.snapshot().lanes[0]
        ticks(server, 4); frame()
        val second = screen.snapshot().lanes[0]
        assertTrue(second.cooking > first.cooking && second.burning < first.burning && first.cooking > 0f)
        assertEquals(1, furnace.fuelStorageSlots.getStackBySlot(0).amount())
        File("target/furnace.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        ticks(server, 2)
        assertEquals(1, furnace.outputStorageSlots.getStackByKey(ingot).amount())
        assertEquals(0, storage.getStackByKey(iron).amount())

        // With pop on, the ingots go on into the network.
        request(BDMachineSettings.POP.get(), 0)
        ticks(server, 10)
        assertEquals(2, storage.getStackByKey(ingot).amount())
        assertTrue(furnace.outputStorageSlots.isEmpty)
    }

    @Test
    fun settingsAndFacesChangeOnTheServer() {
        val furnace = open()
        // Six raw iron put by hand into the first lane's input slot.
        server.getPlayer(Minecraft.getInstance().player!!.uuid)!!.inventory.setItem(0, ItemStack(Items.RAW_IRON, 6))
        Minecraft.getInstance().player!!.inventory.setItem(0, ItemStack(Items.RAW_IRON, 6))
        slot(27); slot(screen.menu.inputStorageSlotIds()[0])
        assertEquals(6, furnace.inputStorageSlots.getStackBySlot(0).amount())

        // The settings tab: receive and auto sort on, the front face cycles from Input & Output to None.
        click(12.0, 247.0)
        click(233.5, 162.0)
        click(233.5, 182.5)
        click(137.0, 86.0)
        assertEquals(ReceiveMode.OPEN, furnace.setting(BDMachineSettings.RECEIVE.get()))
        assertEquals(SideMode.NONE, furnace.setting(MachineSides.face(RelativeSide.FRONT)))
        ticks(server, 1)
        assertEquals(listOf(2L, 2L, 2L), furnace.inputStorageSlots.storage.map { it.amount() })
    }
}
