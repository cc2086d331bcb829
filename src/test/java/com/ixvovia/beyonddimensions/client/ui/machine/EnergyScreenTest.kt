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
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import com.ixvovia.beyonddimensions.common.menu.NetEnergyMenu
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.capabilities.Capabilities
import org.jetbrains.skia.EncodedImageFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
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
        val level = server.overworld()
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val net = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!
        val pos = BlockPos(0, 64, -3)
        useOn(alex, ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()), pos)
        useOn(alex, ItemStack.EMPTY, pos)
        val player = mc.player!!
        val screen = EnergyScreen(player.containerMenu as NetEnergyMenu, player.inventory, Component.literal("Network Energy Pathway"))
        mc.setScreen(screen)
        fun frame() = repeat(2) { screen.render(GuiGraphics(), 0, 0, 0f) }
        fun click(dx: Double, dy: Double, button: Int = 0) {
            val b = screen.inventory.areaBounds()!!
            screen.mouseClicked(b.left + dx, b.top + dy, button)
            screen.mouseReleased(b.left + dx, b.top + dy, button)
            ticks(server, 1)
            frame()
        }

        fun energy(side: Direction) = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos, side)
        frame()

        // On the settings tab the top face becomes Input (two steps back) and the bottom None (one forward).
        click(12.0, 255.5)
        click(113.5, 64.0, 1)
        click(113.5, 64.0, 1)
        click(113.5, 108.0)
        assertNull(energy(Direction.DOWN))
        assertEquals(0, energy(Direction.UP)!!.extractEnergy(1, false))
        click(12.0, 39.5)

        // 500 a tick for 30 ticks through the top face.
        repeat(30) {
            assertEquals(500, energy(Direction.UP)!!.receiveEnergy(500, false))
            ticks(server, 1)
        }
        frame()
        assertEquals(15_000, net.unifiedStorage.getStackByKey(EnergyStackKey.INSTANCE).amount())
        val state = screen.snapshot()
        assertEquals(15_000, state.stored)
        assertEquals(500.0, state.rate)
        assertEquals(listOf(250f, 500f, 500f), state.flow)
        assertEquals("Peak 500/t", state.peak)
        assertEquals(listOf(2_500L, 7_500L, 12_500L), state.trend)
        assertEquals("2.5K to 12K", state.range)
        assertEquals("Unlimited", state.capacity)
        File("target/energy.png").writeBytes(screen.frame!!.encodeToData(EncodedImageFormat.PNG)!!.bytes)

        // A second network's pathway to the east; with pop on, the energy goes over to it.
        use(alex, ItemStack(BDItems.NET_CREATER.get()))
        val other = DimensionsNet.getPrimaryNetFromPlayer(alex.uuid)!!
        useOn(alex, ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()), pos.relative(Direction.EAST))
        click(12.0, 255.5)
        click(187.0, 141.5)
        assertEquals(0, net.unifiedStorage.getStackByKey(EnergyStackKey.INSTANCE).amount())
        assertEquals(15_000, other.unifiedStorage.getStackByKey(EnergyStackKey.INSTANCE).amount())

        server.stop()
        val loaded = MinecraftServer(world).overworld().getBlockEntity(pos) as NetEnergyPathwayBlockEntity
        assertEquals(PopMode.OPEN, loaded.setting(BDMachineSettings.POP.get()))
        assertEquals(SideMode.INPUT, loaded.setting(MachineSides.face(RelativeSide.TOP)))
    }
}
