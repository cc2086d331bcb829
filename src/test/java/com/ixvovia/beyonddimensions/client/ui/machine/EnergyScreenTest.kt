/*
 * Opens the energy pathway screen on a network world, sets faces on its settings tab by clicking,
 * and checks the capability each face exposes. Energy pushed in through the top face over thirty
 * ticks is then read from the screen's snapshot. A second network with its own pathway is made,
 * and turning pop on sends the energy over to it. Last, the server is stopped and the world loaded
 * again to check what was saved.
 */
package com.ixvovia.beyonddimensions.client.ui.machine

import com.ixvovia.beyonddimensions.NetWorld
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
import net.minecraft.core.Direction
import net.minecraft.server.MinecraftServer
import net.minecraft.world.item.ItemStack
import net.neoforged.neoforge.capabilities.Capabilities
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class EnergyScreenTest {
    @TempDir
    lateinit var world: Path

    @Test
    fun energyReachesTheNetworkShowsOnTheScreenAndPopsOut() {
        val run = NetWorld(world, BDBlocks.NET_ENERGY_PATHWAY)
        val screen = run.open<EnergyScreen>()
        // Looks the capability up anew on each call, so it reflects the faces' current modes; null
        // means the face exposes none.
        fun energy(side: Direction) = run.server.overworld().getCapability(Capabilities.EnergyStorage.BLOCK, run.pos, side)

        // On the settings tab the top face becomes Input (two steps back) and the bottom None (one forward).
        for ((x, y, button) in listOf(Triple(12.0, 255.5, 0), Triple(113.5, 64.0, 1), Triple(113.5, 64.0, 1), Triple(113.5, 108.0, 0))) {
            // Each triple is x, y and mouse button, with 0 for left and 1 for right; the first
            // click opens the tab and the rest hit the face pad.
            run.click(screen, x, y, button)
        }
        assertNull(energy(Direction.DOWN))
        // An input face accepts energy but gives none back.
        assertEquals(0, energy(Direction.UP)!!.extractEnergy(1, false))

        repeat(30) {
            // Thirty pushes of 500, one per tick, make the 15,000 stored below.
            assertEquals(500, energy(Direction.UP)!!.receiveEnergy(500, false))
            ticks(run.server, 1)
        }
        val state = screen.snapshot()
        assertEquals(15_000, state.stored)
        assertEquals(500.0, state.rate)
        assertEquals("Peak 500/t", state.peak)
        assertEquals("3K to 13K", state.range)

        // A second network's pathway to the east; with pop on, the energy goes over to it.
        use(run.alex, ItemStack(BDItems.NET_CREATER.get()))
        // Using the net creator just above gave the player a new primary network, whose storage is
        // read here.
        val other = DimensionsNet.getPrimaryNetFromPlayer(run.alex.uuid)!!.unifiedStorage
        useOn(run.alex, ItemStack(BDBlocks.NET_ENERGY_PATHWAY.get()), run.pos.relative(Direction.EAST))
        // This click turns pop on, and the whole 15,000 then leaves the first network for the
        // second.
        run.click(screen, 187.0, 141.5)
        assertEquals(listOf(0L, 15_000L), listOf(run.storage, other).map { it.getStackByKey(EnergyStackKey.INSTANCE).amount() })

        run.server.stop()
        // A new server on the same folder reads the saved block entity back.
        val loaded = MinecraftServer(world).overworld().getBlockEntity(run.pos) as NetEnergyPathwayBlockEntity
        assertEquals(PopMode.OPEN, loaded.setting(BDMachineSettings.POP.get()))
        // A simulated extract on the top face still gives nothing after the reload.
        assertEquals(0, loaded.energy(Direction.UP)!!.extractEnergy(1, true))
    }
}
