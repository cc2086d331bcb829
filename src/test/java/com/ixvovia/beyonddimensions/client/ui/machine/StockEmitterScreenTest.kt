package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey
import com.ixvovia.beyonddimensions.common.block.NetStockEmitterBlock
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode
import com.ixvovia.beyonddimensions.client.ui.InventoryScreenAccess
import dev.compixel.forge.slots.MenuSlotBounds
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.renderer.Rect2i
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The stock emitter's screen through the started host, clicked and typed into as a player would. */
class StockEmitterScreenTest {
    @TempDir
    lateinit var world: Path

    private val pos = BlockPos(0, 64, -3)
    private lateinit var server: MinecraftServer
    private lateinit var screen: StockEmitterScreen

    /** Places an emitter and opens its menu, which shows its screen. */
    private fun open(): NetStockEmitterBlockEntity {
        server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        useOn(alex, ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        screen = mc.screen as StockEmitterScreen
        frame()
        return server.overworld().getBlockEntity(pos) as NetStockEmitterBlockEntity
    }

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    /** A click at GUI point ([dx], [dy]) from the top left of [b] (the window when null). */
    private fun click(dx: Double, dy: Double, b: MenuSlotBounds? = screen.inventory.areaBounds(), button: Int = 0) {
        val x = b!!.left + dx
        val y = b.top + dy
        screen.mouseClicked(x, y, button)
        screen.mouseReleased(x, y, button)
        frame()
    }

    /**
     * Clicks 9 pixels into menu slot [index], the middle of an 18-pixel slot.
     */
    private fun slot(index: Int) = click(9.0, 9.0, screen.inventory.bounds(index))

    @Test
    fun emitterScreen() {
        val emitter = open()
        val crystal = ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get(), 5)
        server.getPlayer(Minecraft.getInstance().player!!.uuid)!!.inventory.setItem(0, crystal)
        Minecraft.getInstance().player!!.inventory.setItem(0, crystal.copy())
        frame()
        // There is no mark before any slot has been clicked.
        assertNull(screen.snapshot().mark)

        // Pick up the crystal from the hotbar, click the watched slot with it, put it back.
        slot(27); slot(36); slot(27)
        val key = ItemStackKey(ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()))
        assertEquals(key, emitter.markSlot.getStackBySlot(0).key())
        // The mark reports the item's name; the stack's count of 5 plays no part.
        assertEquals("Shattered Space-Time Crystallization", screen.snapshot().mark)

        // Type 3 into the threshold editor and press Enter.
        click(142.0, 157.0)
        // GLFW codes End, Backspace, '3', Enter. One Backspace clears only a single character of
        // old text.
        screen.keyPressed(269, 0, 0); frame(); screen.keyPressed(259, 0, 0); frame(); screen.charTyped('3', 0); frame(); screen.keyPressed(257, 0, 0)
        assertEquals(3, emitter.threshold)

        DimensionsNet.getPrimaryNetFromPlayer(Minecraft.getInstance().player!!.uuid)!!.unifiedStorage.insert(key, 3, false)
        // 3 stored meets the threshold of 3 under the default condition, so the block is powered.
        ticks(server, 5)
        frame()
        assertTrue(server.overworld().getBlockState(pos).getValue(NetStockEmitterBlock.POWERED))
        assertTrue(screen.snapshot().emitting)
        assertEquals("In network: 3", screen.snapshot().amount)
        File("target/stock-emitter.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

        // The condition: Below turns the signal off at 3.
        click(155.0, 130.0)
        assertEquals(EmitMode.BELOW, emitter.setting(BDMachineSettings.EMIT.get()))
        ticks(server, 5)
        assertFalse(screen.snapshot().emitting)

        // The settings tab: fuzzy turns on; the hidden slots take no clicks.
        click(12.0, 262.0)
        click(188.0, 55.0)
        assertEquals(FuzzyMode.ENABLE, emitter.setting(BDMachineSettings.FUZZY.get()))
        // A click on the hidden watched slot leaves the mark as it was.
        slot(36)
        assertEquals(key, emitter.markSlot.getStackBySlot(0).key())

        // Back on the main page the slots take clicks again; the header's close button closes the menu on both sides.
        click(12.0, 39.0)
        assertTrue(screen.inventory.interactionsEnabled)
        click(188.0, 13.5)
        assertNull(Minecraft.getInstance().screen)
        assertNull(server.getPlayer(Minecraft.getInstance().player!!.uuid)!!.containerMenu)
    }

    @Test
    fun inventoryScreenAccess() {
        open()
        val menu = screen.menu
        assertEquals(menu, InventoryScreenAccess.menu(screen))
        // The watched slot lies at 249..267 x 96.5..114.5: the rectangle covers it.
        assertEquals(Rect2i(249, 96, 18, 19), InventoryScreenAccess.slot(screen, menu.getSlot(36)))
        assertEquals(Rect2i(217, 42, 206, 276), InventoryScreenAccess.area(screen))
        // On the settings page the slots take no clicks, so there is no menu to reach through the screen.
        click(12.0, 260.0)
        assertNull(InventoryScreenAccess.menu(screen))
        // A screen that is not an inventory screen gets null from all three lookups.
        val plain = object : Screen(Component.empty()) {}
        assertNull(InventoryScreenAccess.menu(plain))
        assertNull(InventoryScreenAccess.slot(plain, menu.getSlot(36)))
        assertNull(InventoryScreenAccess.area(plain))
    }
}
