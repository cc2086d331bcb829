package com.ixvovia.beyonddimensions.client.ui.network

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path

/** The network controller's screen through the started host, clicked as a player would. */
class NetControlScreenTest {
    @TempDir
    lateinit var world: Path

    private val pos = BlockPos(0, 64, -3)
    private lateinit var server: MinecraftServer
    private lateinit var screen: NetControlScreen

    private fun invite(owner: ServerPlayer, name: String) = server.addPlayer(name).also {
        owner.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(BDItems.NET_MEMBER_INVITER.get()))
        owner.interactOn(it, InteractionHand.MAIN_HAND)
    }

    private fun open() {
        useOn(server.getPlayer(Minecraft.getInstance().player!!.uuid)!!, ItemStack.EMPTY, pos)
        val player = Minecraft.getInstance().player!!
        screen = NetControlScreen(player.containerMenu as NetControlMenu, player.inventory, Component.translatable("menu.title.beyonddimensions.net_control_menu"))
        Minecraft.getInstance().setScreen(screen)
        frame()
    }

    private fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }

    private fun click(x: Double, y: Double) {
        screen.mouseClicked(x, y, 0)
        screen.mouseReleased(x, y, 0)
        ticks(server, 1)
        frame()
    }

    private fun members() = screen.snapshot().members.map { "${it.name} ${it.role}" }

    /** Alex owns the network with Ann and Bob: promotes and demotes Ann, removes Bob and hands the network to Ann. */
    @Test
    fun ownerManagesMembers() {
        server = MinecraftServer(world)
        val alex = Minecraft.getInstance().join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        invite(alex, "Bob")
        val ann = invite(alex, "Ann")
        useOn(alex, ItemStack(BDBlocks.NET_CONTROL.get()), pos)
        open()
        assertEquals(listOf("Alex Owner", "Ann Member", "Bob Member"), members())

        // Ann's row, then the panel's buttons: make manager (second of three), demote (second again).
        click(235.0, 172.0)
        click(400.0, 180.5)
        assertEquals(listOf("Alex Owner", "Ann Manager", "Bob Member"), members())
        click(400.0, 180.5)
        assertEquals(listOf("Alex Owner", "Ann Member", "Bob Member"), members())
        File("target/net-control.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

        // Bob's row, remove (third); then Ann's row, hand over ownership (first).
        click(235.0, 188.0)
        click(400.0, 202.5)
        assertEquals(listOf("Alex Owner", "Ann Member"), members())
        click(235.0, 172.0)
        click(400.0, 158.5)
        assertEquals(listOf("Alex Manager", "Ann Owner"), members())
        assertEquals(NetPermissionlevel.Owner, DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.getPermission(ann.uuid))
        assertTrue(screen.snapshot().members.all { it.actions.isEmpty() })
    }

    /** Dan, a plain member of Bob's network, is offered nothing; asking anyway changes nothing. */
    @Test
    fun plainMemberIsRefused() {
        server = MinecraftServer(world)
        val dan = Minecraft.getInstance().join(server, "Dan")
        val bob = server.addPlayer("Bob")
        use(bob, ItemStack(BDItems.NET_CREATER.get()))
        val eve = invite(bob, "Eve")
        invite(bob, "Dan")
        useOn(bob, ItemStack(BDBlocks.NET_CONTROL.get()), pos)
        open()
        assertEquals(listOf("Dan Member", "Bob Owner", "Eve Member"), members())
        assertTrue(screen.snapshot().members.all { it.actions.isEmpty() })

        screen.send(NetControlRequest.Apply(eve.uuid, NetControlAction.RemovePlayer, NetPermissionlevel.Member))
        screen.send(NetControlRequest.Apply(dan.uuid, NetControlAction.SetManager, NetPermissionlevel.Member))
        screen.send(NetControlRequest.Apply(bob.uuid, NetControlAction.RemovePlayer, NetPermissionlevel.Owner))
        ticks(server, 1)
        frame()
        assertEquals(listOf("Dan Member", "Bob Owner", "Eve Member"), members())
    }
}
