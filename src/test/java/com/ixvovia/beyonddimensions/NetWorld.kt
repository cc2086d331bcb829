package com.ixvovia.beyonddimensions

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.common.init.BDItems
import dev.compixel.forge.ComposeInventoryScreen
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.ItemLike
import java.nio.file.Path

/** A started world in which Alex has made a network and placed [block] at [pos]. */
class NetWorld(world: Path, block: ItemLike, val pos: BlockPos = BlockPos(0, 64, -3)) {
    val server = MinecraftServer(world)
    val mc: Minecraft = Minecraft.getInstance()
    val alex = mc.join(server, "Alex")
    /**
     * After the network creator is used, Alex must have a primary network, or the !! fails
     * construction. Properties initialise in order, so the network exists before init places the
     * block.
     */
    val storage = use(alex, ItemStack(BDItems.NET_CREATER.get())).let { DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!.unifiedStorage }

    init {
        useOn(alex, ItemStack(block), pos)
    }

    /** Uses the block with an empty hand: the screen of the menu it opens. */
    @Suppress("UNCHECKED_CAST")
    fun <S : ComposeInventoryScreen<*, *, *>> open(): S {
        useOn(alex, ItemStack.EMPTY, pos)
        return mc.screen as S
    }

    /** A click at ([dx], [dy]) from the top left of the window, or of menu slot [slot]; then a tick. */
    fun click(screen: ComposeInventoryScreen<*, *, *>, dx: Double, dy: Double, button: Int = 0, slot: Int? = null) {
        // The window is rendered before its bounds are read, and the !! fails the click if no
        // bounds are known.
        repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }
        val b = if (slot == null) screen.inventory.areaBounds()!! else screen.inventory.bounds(slot)!!
        screen.mouseClicked(b.left + dx, b.top + dy, button)
        screen.mouseReleased(b.left + dx, b.top + dy, button)
        // One server tick, so the server side of the click has run before the test checks.
        ticks(server, 1)
    }
}
