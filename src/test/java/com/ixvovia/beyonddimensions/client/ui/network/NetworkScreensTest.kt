package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.network.packet.c2s.RenameNetPacket
import com.mojang.blaze3d.platform.InputConstants
import dev.compixel.forge.ComposeMenuScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.network.PacketDistributor
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The network control and primary-network screens through the started host, used as a player would. */
class NetworkScreensTest {
    @TempDir
    lateinit var world: Path

    private val pos = BlockPos(0, 64, -3)
    private lateinit var server: MinecraftServer
    private lateinit var screen: ComposeMenuScreen<*, *, *>

    /**
     * Each test starts its own server on the temp world; the player joined here is the client's.
     */
    private fun join(name: String): ServerPlayer {
        server = MinecraftServer(world)
        return Minecraft.getInstance().join(server, name)
    }

    private fun invite(owner: ServerPlayer, guest: ServerPlayer) {
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(BDItems.NET_MEMBER_INVITER.get()))
        owner.interactOn(guest, InteractionHand.MAIN_HAND)
    }

    /** Takes the screen of the client's open menu and draws a first frame. */
    private fun show() {
        screen = Minecraft.getInstance().screen as ComposeMenuScreen<*, *, *>
        frame()
    }

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun png(name: String) = File("target/$name.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

    private fun click(x: Double, y: Double) {
        screen.mouseClicked(x, y, 0)
        screen.mouseReleased(x, y, 0)
        // A tick after each click lets the server act on the request and send the update back
        // before the next frame.
        ticks(server, 1)
        frame()
    }

    private fun type(text: String) = text.forEach { screen.charTyped(it, 0); frame() }

    private fun key(code: Int, modifiers: Int = 0) {
        screen.keyPressed(code, 0, modifiers)
        frame()
    }

    private fun control(): NetControlScreen {
        useOn(server.getPlayer(Minecraft.getInstance().player!!.uuid)!!, ItemStack.EMPTY, pos)
        show()
        return screen as NetControlScreen
    }

    /**
     * Each row as "name role", so whole member lists compare in one assert.
     */
    private fun NetControlScreen.members() = snapshot().members.map { "${it.name} ${it.role}" }

    /** Alex owns the network with Ann and Bob: promotes and demotes Ann, removes Bob and hands the network to Ann. */
    @Test
    fun ownerManagesMembers() {
        val alex = join("Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val ann = server.addPlayer("Ann")
        invite(alex, server.addPlayer("Bob"))
        invite(alex, ann)
        useOn(alex, ItemStack(BDBlocks.NET_CONTROL.get()), pos)
        val screen = control()
        assertEquals(listOf("Alex Owner", "Ann Member", "Bob Member"), screen.members())

        // Ann's row, then the panel's buttons: make manager (second of three), demote (second again).
        click(235.0, 172.0)
        click(400.0, 180.5)
        assertEquals(listOf("Alex Owner", "Ann Manager", "Bob Member"), screen.members())
        click(400.0, 180.5)
        assertEquals(listOf("Alex Owner", "Ann Member", "Bob Member"), screen.members())
        png("net-control")

        // Bob's row, remove (third); then Ann's row, hand over ownership (first).
        click(235.0, 188.0)
        click(400.0, 202.5)
        assertEquals(listOf("Alex Owner", "Ann Member"), screen.members())
        click(235.0, 172.0)
        click(400.0, 158.5)
        // Handing over ownership turns the former owner into a manager.
        assertEquals(listOf("Alex Manager", "Ann Owner"), screen.members())
        assertEquals(NetPermissionlevel.Owner, DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.getPermission(ann.uuid))
        // With ownership gone, Alex has no actions on any row, including his own.
        assertTrue(screen.snapshot().members.all { it.actions.isEmpty() })
    }

    /** Dan, a plain member of Bob's network, is offered nothing; asking anyway changes nothing. */
    @Test
    fun plainMemberIsRefused() {
        val dan = join("Dan")
        val bob = server.addPlayer("Bob")
        val eve = server.addPlayer("Eve")
        use(bob, ItemStack(BDItems.NET_CREATER.get()))
        invite(bob, eve)
        invite(bob, dan)
        useOn(bob, ItemStack(BDBlocks.NET_CONTROL.get()), pos)
        val screen = control()
        // Dan, the viewing player, is listed first, ahead of the owner.
        assertEquals(listOf("Dan Member", "Bob Owner", "Eve Member"), screen.members())
        assertTrue(screen.snapshot().members.all { it.actions.isEmpty() })

        // These requests are sent straight from the screen, past the empty action lists. The list
        // below shows the server refused each one.
        screen.send(NetControlRequest.Apply(eve.uuid, NetControlAction.RemovePlayer, NetPermissionlevel.Member))
        screen.send(NetControlRequest.Apply(dan.uuid, NetControlAction.SetManager, NetPermissionlevel.Member))
        screen.send(NetControlRequest.Apply(bob.uuid, NetControlAction.RemovePlayer, NetPermissionlevel.Owner))
        ticks(server, 1)
        frame()
        assertEquals(listOf("Dan Member", "Bob Owner", "Eve Member"), screen.members())
    }

    private fun primary() = DimensionsNet.getPrimaryNetFromPlayer(Minecraft.getInstance().player!!.uuid)

    /** Alex owns "Network #0" and is a member of Bob's "Storage" (#1); Carl's network (#2) is not Alex's. Opens with the key. */
    private fun switcher(): PrimaryNetScreen {
        val alex = join("Alex")
        val bob = server.addPlayer("Bob")
        // Networks take ids in creation order: Alex's 0, Bob's 1, Carl's 2.
        for (player in listOf(alex, bob, server.addPlayer("Carl"))) use(player, ItemStack(BDItems.NET_CREATER.get()))
        DimensionsNet.getNetFromId(1)!!.setName("Storage")
        // Alex becomes a member of Bob's network, so the switcher lists two networks and not
        // Carl's.
        invite(bob, alex)
        Minecraft.getInstance().pressKey(InputConstants.KEY_P)
        show()
        return screen as PrimaryNetScreen
    }

    @Test
    fun primaryNetworkSwitcher() {
        val screen = switcher()
        val home = DimensionsNet.getNetFromId(0)!!
        val storage = DimensionsNet.getNetFromId(1)!!
        // One option per network Alex belongs to; only the owned one can be managed.
        assertEquals(listOf(true, false), screen.snapshot().options.map { it.manage })

        // Rename the owned network in place: its row's pencil, select all, type, Enter.
        click(424.5, 154.5)
        // GLFW 'A' with the Ctrl modifier (2) selects all, so the typed text replaces the name.
        key(65, 2)
        type("Home")
        png("primary-net")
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
        // Clearing leaves no primary network: primary() gives null and the snapshot reports -1.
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
        // Alex's networks are 0 and 1, so from 1 the cycle wraps to 0.
        Minecraft.getInstance().pressKey(InputConstants.KEY_O)
        assertEquals(home, primary())
    }

    /** Selecting a network the player does not belong to (Carl's) changes nothing. */
    @Test
    fun selectingAForeignNetworkChangesNothing() {
        // Id 2 is Carl's network; the server keeps Alex's primary at 0.
        switcher().send(PrimaryNetRequest.Select(2))
        ticks(server, 1)
        assertEquals(0, primary()!!.id)
    }
}
