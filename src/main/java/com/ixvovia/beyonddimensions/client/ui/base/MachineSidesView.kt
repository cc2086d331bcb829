/*
 * Builds the single settings row for the sides panel of a sided machine, using the block's
 * orientation and the blocks around it in the level. row walks LAYOUT and maps each
 * machine-relative side to a world direction through the block's facing. It turns each side's
 * choice setting into a SideFace with its options, current index, lock state and neighbour icon.
 * Mode labels from all faces go into one shared map.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.api.machine.SettingEditor
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.common.block.orientation.FacingRule
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync
import dev.compixel.forge.item.ItemIcon
import java.util.EnumMap
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block

/** Builds the [SidesState] for the generic sides panel. */
class MachineSidesView(
    private val level: Level,
    private val pos: BlockPos
) {
    /**
     * Cached look of one adjacent cell; name is null for air and icon is null when the block has
     * no item.
     */
    private class Neighbor(val block: Block, val icon: ItemIcon?, val name: String?)

    /**
     * Keyed by world direction. An entry is reused only while the same block stays in that cell.
     */
    private val neighbors = EnumMap<Direction, Neighbor>(Direction::class.java)
    private val title = tr("ui.beyonddimensions.side.title")

    /** Returns the side-face row only when [snapshot] belongs to a sided machine. */
    fun row(snapshot: MachineSettingsSync.Snapshot): MachineSettingRow? {
        /**
         * No machine type or no sided machine gives no row, so the panel is left out.
         */
        val type = snapshot.machineType() ?: return null
        if (!MachineSides.hasSides(type)) return null
        val orientation = FacingRule.orientation(level.getBlockState(pos))
        /**
         * getOrPut keeps the first label seen when several faces offer the same mode.
         */
        val modes = EnumMap<SideMode, String>(SideMode::class.java)
        val faces = LAYOUT.map { (side, column, row) ->
            val setting = MachineSides.face(side)
            // Throws IllegalStateException if the machine type has no entry for this face's
            // setting.
            val entry = checkNotNull(type.entry(setting))
            val editor = entry.editor() as SettingEditor.Choice<SideMode>
            editor.options().forEach { mode ->
                modes.getOrPut(mode) { tr(editor.optionLabel().apply(mode)) }
            }
            // The machine-relative side is turned into a world direction by the block's facing
            // before the neighbour is read.
            val neighbor = neighbor(side.direction(orientation))
            val faceName = tr(entry.labelKey())
            SideFace(
                setting = checkNotNull(BDRegistries.MACHINE_SETTINGS.getKey(setting)),
                column = column,
                row = row,
                title = neighbor.name?.let { tr("ui.beyonddimensions.side.face", faceName, it) } ?: faceName,
                options = editor.options(),
                selected = editor.options().indexOf(entry.valueIn(snapshot.settings())),
                enabled = !snapshot.isLocked(setting),
                neighbor = neighbor.icon
            )
        }

        // One row carries the whole panel.
        return MachineSettingRow(
            faces.first().setting,
            title,
            null,
            MachineSettingControl.Sides(SidesState(faces, modes.toMap())),
            true
        )
    }

    private fun neighbor(direction: Direction): Neighbor {
        val state = level.getBlockState(pos.relative(direction))
        // Only the block is compared, not its full state, so a cached name and icon survive state
        // changes of the same block.
        neighbors[direction]?.let { if (it.block == state.block) return it }
        val item = state.block.asItem()
        // Blocks whose item is AIR get no icon.
        val icon = if (item == Items.AIR) null
        else ItemIcon.snapshot(ItemStack(item))
        // Air has no name, so the face title falls back to the bare face label.
        return Neighbor(state.block, icon, if (state.isAir) null else state.block.name.string).also {
            neighbors[direction] = it
        }
    }
}
