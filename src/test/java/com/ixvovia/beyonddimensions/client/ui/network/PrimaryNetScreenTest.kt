package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket
import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.PacketDistributor
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The primary-network switcher through the started host, opened, typed into and clicked as a player would. */
class PrimaryNetScreenTest {
    @TempDir
    lateinit var world: Path

    private lateinit var server: MinecraftServer
    private lateinit var screen: PrimaryNetScreen

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun click(x: Double, y: Double) {
        screen.mouseClicked(x, y, 0)
        screen.mouseReleased(x, y, 0)
        ticks(server, 1)
        frame()
    }

    private fun type(text: String) = text.forEach { screen.charTyped(it, 0); frame() }

    private fun key(code: Int, modifiers: Int = 0) {
        screen.keyPressed(code, 0, modifiers)
        frame()
    }

    private fun primary() = DimensionsNet.getPrimaryNetFromPlayer(Minecraft.getInstance().player!!.uuid)

    /** Alex owns "Network #0" and is a member of Bob's "Storage" (#1); Carl's network (#2) is not Alex's. */
    private fun open() {
        server = MinecraftServer(world)
        val alex = Minecraft.getInstance().join(server, "Alex")
        val bob = server.addPlayer("Bob")
        for (player in listOf(alex, bob, server.addPlayer("Carl"))) use(player, ItemStack(BDItems.NET_CREATER.get()))
        DimensionsNet.getNetFromId(1)!!.setName("Storage")
        bob.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(BDItems.NET_MEMBER_INVITER.get()))
        bob.interactOn(alex, InteractionHand.MAIN_HAND)

        Minecraft.getInstance().pressKey(InputConstants.KEY_P)
        val player = Minecraft.getInstance().player!!
        screen = PrimaryNetScreen(player.containerMenu as PrimaryNetSwitcherMenu, player.inventory, Component.translatable("menu.title.beyonddimensions.primary_net_switcher_menu"))
        Minecraft.getInstance().setScreen(screen)
        frame()
    }

    @Test
    fun switcher() {
        open()
        val home = DimensionsNet.getNetFromId(0)!!
        val storage = DimensionsNet.getNetFromId(1)!!
        assertEquals(listOf(true, false), screen.snapshot().options.map { it.manage })

        // Rename the owned network in place: its row's pencil, select all, type, Enter.
        click(424.5, 154.5)
        key(65, 2)
        type("Home")
        File("target/primary-net.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        key(257)
        assertEquals("Home", home.name)
        // Storage offers no rename, and the server refuses a member's rename packet.
        PacketDistributor.sendToServer(RenameNetPacket(1, "Mine"))
        assertEquals("Storage", storage.name)

        // Find Storage by name and select it (the first row of the filtered list), then clear the primary network.
        click(257.0, 101.5)
        type("stor")
        click(250.0, 154.5)
        assertEquals(storage, primary())
        click(387.5, 279.0)
        assertNull(primary())
        assertEquals(-1, screen.snapshot().primary)

        // Find it again by #id.
        repeat(4) { key(259) }
        type("#1")
        click(250.0, 154.5)
        assertEquals(storage, primary())
        assertEquals(1, screen.snapshot().primary)

        // Close the switcher; the cycle key moves on to the next network, past the last back to the first.
        click(430.0, 77.5)
        assertNull(Minecraft.getInstance().screen)
        Minecraft.getInstance().pressKey(InputConstants.KEY_O)
        assertEquals(home, primary())
    }

    /** Selecting a network the player does not belong to (Carl's) changes nothing. */
    @Test
    fun selectingAForeignNetworkChangesNothing() {
        open()
        screen.send(PrimaryNetRequest.Select(2))
        ticks(server, 1)
        assertEquals(0, primary()!!.id)
    }
}
