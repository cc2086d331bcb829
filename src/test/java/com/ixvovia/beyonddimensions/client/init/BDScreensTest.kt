/*
 * Opens fifteen menus through the client the way a player would: by placing a block and using it
 * with an empty hand, by using an item in the air, by sending the open packet, or by pressing a
 * key. After each open, the local helper renders the current screen and records the menu type
 * together with the screen's class. It then closes the screen and checks that neither the client
 * nor either player object is left with a screen or container menu. The recorded pairs are
 * compared, in opening order, with the expected table of menus and screens.
 */
package com.ixvovia.beyonddimensions.client.init

import com.ixvovia.beyonddimensions.NetWorld
import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.client.gui.NetMenuType
import com.ixvovia.beyonddimensions.client.ui.machine.*
import com.ixvovia.beyonddimensions.client.ui.network.NetControlScreen
import com.ixvovia.beyonddimensions.client.ui.network.PrimaryNetScreen
import com.ixvovia.beyonddimensions.client.ui.storage.InterfaceScreen
import com.ixvovia.beyonddimensions.client.ui.storage.StorageScreen
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMenus
import com.ixvovia.beyonddimensions.network.packet.c2s.OpenNetGuiPacket
import com.mojang.blaze3d.platform.InputConstants
import dev.compixel.forge.ComposeMenuScreen
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.PacketDistributor
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Every menu of the mod, opened as a player opens it, shows the screen BDScreens registers for its type. */
class BDScreensTest {
    /**
     * JUnit supplies a fresh temporary directory for each test, and it is used as the world
     * folder.
     */
    @TempDir
    lateinit var world: Path

    @Test
    fun eachMenuOpensItsOwnScreenWhichDrawsAFrameAndClosesToTheWorld() {
        val run = NetWorld(world, BDBlocks.NET_CONTROL)
        // Holds the menu type and concrete screen class of each opened screen, in the order they
        // were opened.
        val shown = mutableListOf<Pair<Any, Class<*>>>()
        fun opens(open: () -> Unit) {
            open()
            // The cast fails the test if the action left no screen open, or left a screen of
            // another kind.
            val screen = run.mc.screen as ComposeMenuScreen<*, *, *>
            // A single render must leave a frame behind; the assertion below fails if it did not.
            screen.render(GuiGraphics(), 0, 0, 0f)
            assertNotNull(screen.frame)
            shown += screen.menu.type to screen.javaClass
            screen.onClose()
            // Closing must clear the client screen and the container menu of both player objects,
            // so each later open starts from the world.
            assertEquals(listOf(null, null, null), listOf(run.mc.screen, run.mc.player!!.containerMenu, run.alex.containerMenu))
        }
        // The blocks are spread two apart along x, so block i sits at x offset 2 * i (the eighth
        // at 14) with a gap beside each.
        listOf(BDBlocks.NET_CONTROL, BDBlocks.NET_INTERFACE, BDBlocks.NET_ENERGY_PATHWAY, BDBlocks.NET_TERMINAL_BLOCK, BDBlocks.NET_PUMP_BLOCK,
            BDBlocks.NET_HOPPER_BLOCK, BDBlocks.NET_FURNACE_BLOCK, BDBlocks.NET_STOCK_EMITTER).forEachIndexed { i, block ->
            val pos = run.pos.offset(2 * i, 0, 0)
            // Placing comes first: using the block's item on the spot puts the block down.
            useOn(run.alex, ItemStack(block), pos)
            // Using the placed block with an empty hand is what opens its menu.
            opens { useOn(run.alex, ItemStack.EMPTY, pos) }
        }
        // These items open their menus when used in the air, with no target block.
        for (item in listOf(BDItems.NET_TERMINAL_ITEM, BDItems.NET_FEEDER_ITEM, BDItems.NET_RESTOCKER_ITEM, BDItems.XP_EXCHANGE_ITEM)) {
            opens { use(run.alex, ItemStack(item.get())) }
        }
        // The craft menu is asked for by packet from the client, which names the player by the
        // string form of its UUID.
        opens { PacketDistributor.sendToServer(OpenNetGuiPacket(run.alex.uuid.toString(), NetMenuType.NET_CRAFT_MENU)) }
        // The magnet item goes into inventory slot 3, and one server tick passes before the N key
        // opens the magnet menu.
        run.alex.inventory.setItem(3, ItemStack(BDItems.NET_MAGNET_ITEM.get()))
        ticks(run.server, 1)
        opens { run.mc.pressKey(InputConstants.KEY_N) }
        opens { run.mc.pressKey(InputConstants.KEY_P) }

        // StorageScreen serves three menu types. Mapping with get() and .java turns the holders
        // and Kotlin classes into the same forms recorded in shown, so the two lists compare
        // element by element.
        assertEquals(listOf(BDMenus.Net_Control_Menu to NetControlScreen::class, BDMenus.Net_Interface_Menu to InterfaceScreen::class,
            BDMenus.Net_Energy_Menu to EnergyScreen::class, BDMenus.Dimensions_Craft_Menu_Terminal to StorageScreen::class,
            BDMenus.Net_Pump_Menu to PumpScreen::class, BDMenus.Net_Hopper_Menu to HopperScreen::class,
            BDMenus.Net_Furnace_Menu to FurnaceScreen::class, BDMenus.Net_Stock_Emitter_Menu to StockEmitterScreen::class,
            BDMenus.Dimensions_Net_Menu to StorageScreen::class, BDMenus.Net_Feeder_Menu to FeederScreen::class,
            BDMenus.Net_Restocker_Menu to RestockerScreen::class, BDMenus.Xp_Exchange_Menu to XpExchangeScreen::class,
            BDMenus.Dimensions_Craft_Menu to StorageScreen::class, BDMenus.Net_Magnet_Menu to MagnetScreen::class,
            BDMenus.Primary_Net_Switcher_Menu to PrimaryNetScreen::class).map { (type, screen) -> type.get() to screen.java }, shown)
    }
}
