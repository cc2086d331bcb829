package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.Play.ticks
import com.ixvovia.beyonddimensions.Play.use
import com.ixvovia.beyonddimensions.Play.useOn
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey
import com.ixvovia.beyonddimensions.common.block.entity.NetEnergyPathwayBlockEntity
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDItems
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.capabilities.Capabilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The energy pathway: energy in through a face, the energy screen's figures and charts, pop into a neighbour. */
class EnergyScreenTest {
    @TempDir
    lateinit var world: Path

    @Test
    fun energyReachesTheNetworkShowsOnTheScreenAndPopsOut() {
        val server = MinecraftServer(world)
        val mc = Minecraft.getInstance()
        val alex = mc.join(server, "Alex")
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val net = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!
        val pos = BlockPos(0, 64, -3)
        useOn(alex, ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        val screen = EnergyScreen(mc.player!!.containerMenu as NetEnergyMenu, mc.player!!.inventory, Component.literal("Energy"))
        mc.setScreen(screen)
        fun click(dx: Double, dy: Double, button: Int = 0) {
            repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }
            val b = screen.inventory.areaBounds()!!
            screen.mouseClicked(b.left + dx, b.top + dy, button)
            screen.mouseReleased(b.left + dx, b.top + dy, button)
            ticks(server, 1)
        }
        fun energy(side: Direction) = server.overworld().getCapability(Capabilities.EnergyStorage.BLOCK, pos, side)

        // On the settings tab the top face becomes Input (two steps back) and the bottom None (one forward).
        for ((x, y, button) in listOf(Triple(12.0, 255.5, 0), Triple(113.5, 64.0, 1), Triple(113.5, 64.0, 1), Triple(113.5, 108.0, 0))) click(x, y, button)
        assertNull(energy(Direction.DOWN))
        assertEquals(0, energy(Direction.UP)!!.extractEnergy(1, false))

        // 500 a tick for 30 ticks through the top face.
        repeat(30) {
            assertEquals(500, energy(Direction.UP)!!.receiveEnergy(500, false))
            ticks(server, 1)
        }
        val state = screen.snapshot()
        assertEquals(15_000, state.stored)
        assertEquals(500.0, state.rate)
        assertEquals("Peak 500/t", state.peak)
        assertEquals("3K to 13K", state.range)

        // A second network's pathway to the east; with pop on, the energy goes over to it.
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val other = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!
        useOn(alex, ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()), pos.relative(Direction.EAST))
        click(187.0, 141.5)
        assertEquals(0, net.unifiedStorage.getStackByKey(EnergyStackKey.INSTANCE).amount())
        assertEquals(15_000, other.unifiedStorage.getStackByKey(EnergyStackKey.INSTANCE).amount())

        server.stop()
        val loaded = MinecraftServer(world).overworld().getBlockEntity(pos) as NetEnergyPathwayBlockEntity
        assertEquals(PopMode.OPEN, loaded.setting(BDMachineSettings.POP.get()))
        assertEquals(0, loaded.energy(Direction.UP)!!.extractEnergy(1, true))
    }
}
