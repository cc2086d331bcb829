/*
 * Builds the settings rows for a network interface from a synchronised snapshot and a side view of
 * a real level. It renders the settings panel in a KitScene and clicks the face pad, the redstone
 * row and the push-out toggle at fixed pixel points. Each pick the panel emits is collected,
 * decoded through the machine type's editor and checked by value and by setting id, so clicks on
 * locked entries must leave no trace.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.api.machine.MachineSettings
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.client.ui.kit.KitScene
import com.ixvovia.beyonddimensions.common.init.BDBlocks
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.RelativeSide
import com.ixvovia.beyonddimensions.common.machine.setting.PopMode
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync
import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.world.level.block.Block
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The settings panel of a sided machine (the network interface) with its six-face pad, clicked in a rendered scene. */
class MachineSettingsPanelTest {
    @TempDir
    lateinit var world: Path

    @Test
    fun facesCycleAndLockedFacesStay() {
        // A new server on the temporary folder gives MachineSidesView a real level to read.
        val level = MinecraftServer(world).overworld()
        val pos = BlockPos(0, 64, 0)
        level.setBlock(pos, BDBlocks.NET_INTERFACE.get().defaultBlockState(), Block.UPDATE_ALL)
        // A second block sits directly above the interface, against its top face.
        level.setBlock(pos.above(), BDBlocks.NET_STOCK_EMITTER.get().defaultBlockState(), Block.UPDATE_ALL)
        val type = BDMachineTypes.NET_INTERFACE.get()
        val top = BDRegistries.MACHINE_SETTINGS.getKey(MachineSides.face(RelativeSide.TOP))
        val redstone = BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.REDSTONE.get())
        // The top face and the redstone setting are locked.
        val snapshot = MachineSettingsSync.Snapshot(BDRegistries.MACHINE_TYPES.getKey(type), MachineSettings.EMPTY, setOf(top, redstone))
        // The rows come from the snapshot's type and locks, plus what the view reports for the
        // block at pos.
        val rows = machineSettingRows(snapshot, MachineSidesView(level, pos))
        val picks = mutableListOf<MachineSettingPick>()
        // The scene is 400 by 400 pixels at density 2, so the 160 dp column is 320 pixels wide,
        // and every click below is given in pixels.
        val s = KitScene(400, 400, 2f) { at("panel") { Column(Modifier.width(160.dp)) { BdMachineSettings(rows, true) { picks += it } } } }
        // Left click steps a face forward (Input & Output -> None), right click back (-> Output); the locked top and
        // the locked redstone buttons pick nothing; the push-out toggle turns on.
        s.click(Offset(160f, 86f))
        // The front face sits at (160, 86) and the left face at (116, 86) on the same pad row,
        // with the top at (160, 42) above the front, as the setting paths asserted below show.
        s.click(Offset(116f, 86f), PointerKeyboardModifiers(), PointerButton.Secondary)
        s.click(Offset(160f, 42f))
        s.click(Offset(293f, 260f))
        s.click(Offset(300f, 197f))
        // Turns a pick's raw value back into a mode, using the editor of that setting's entry for
        // the interface type; the !! fails if the type has no such entry.
        fun value(pick: MachineSettingPick) = MachineSettingsSync.valueAt(type.entry(BDRegistries.MACHINE_SETTINGS.get(pick.setting))!!.editor(), pick.value)
        // Five clicks yield three picks, because the clicks on the locked top and redstone entries
        // emit nothing.
        assertEquals(listOf(SideMode.NONE, SideMode.OUTPUT, PopMode.OPEN), picks.map(::value))
        assertEquals(listOf("side_front", "side_left", "pop"), picks.map { it.setting.path })
    }
}
