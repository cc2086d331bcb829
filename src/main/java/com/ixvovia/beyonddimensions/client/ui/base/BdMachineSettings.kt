package com.ixvovia.beyonddimensions.client.ui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.api.machine.MachineType
import com.ixvovia.beyonddimensions.api.machine.SettingEditor
import com.ixvovia.beyonddimensions.api.registry.BDRegistries
import com.ixvovia.beyonddimensions.client.ui.kit.BdChip
import com.ixvovia.beyonddimensions.client.ui.kit.BdChoiceSetting
import com.ixvovia.beyonddimensions.client.ui.kit.BdCycler
import com.ixvovia.beyonddimensions.client.ui.kit.BdDropdown
import com.ixvovia.beyonddimensions.client.ui.kit.BdNumberEditor
import com.ixvovia.beyonddimensions.client.ui.kit.BdSectionLabel
import com.ixvovia.beyonddimensions.client.ui.kit.BdSegmented
import com.ixvovia.beyonddimensions.client.ui.kit.BdSettingRow
import com.ixvovia.beyonddimensions.client.ui.kit.BdToggle
import com.ixvovia.beyonddimensions.client.ui.kit.BdTooltip
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import com.ixvovia.beyonddimensions.common.machine.MachineSides
import com.ixvovia.beyonddimensions.common.menu.machine.MachineSettingsSync

import dev.compixel.ui.ore.display.OreText

/**
 * Projects the machine settings onto display rows in the machine type's order, resolving labels,
 * hints, current values and the locked state. Returns nothing when the snapshot has no machine type.
 *
 * - [sides] handles the [MachineSides.isSideSetting] entries: the first face entry becomes the row
 *   built by [MachineSidesView.row], the other face entries are dropped, and the remaining side
 *   settings get ordinary rows. Pass null and all side settings are skipped.
 *
 * Rows of entries with a section key carry the translated section title.
 */
public fun machineSettingRows(
    snapshot: MachineSettingsSync.Snapshot,
    sides: MachineSidesView? = null,
): List<MachineSettingRow> {
    val type = snapshot.machineType() ?: return emptyList()
    // Only the first face entry in the type's order stands in for the whole side panel, which is
    // drawn where that entry sits.
    val firstSide = type.settings().firstOrNull { MachineSides.isFace(it.setting()) }
    return type.settings().mapNotNull { entry ->
        val row = when {
            !MachineSides.isSideSetting(type, entry.setting()) -> settingRow(entry, snapshot)
            // Without a sides view, every side setting is left out, including the ones that are
            // not faces.
            sides == null -> null
            entry === firstSide -> sides.row(snapshot)
            MachineSides.isFace(entry.setting()) -> null
            else -> settingRow(entry, snapshot)
        }
        val section = entry.sectionKey()
        // The section title goes on after the row is built, so a sides row also carries the
        // section of its entry.
        if (row != null && section != null) row.copy(section = tr(section)) else row
    }
}

/**
 * One catalog entry as a display row: control, stored value, locked state and hint (the locked
 * hint while locked, when there is one). The control follows the setting's declared editor. Null
 * for a setting the registry doesn't know.
 */
private fun <T : Any> settingRow(entry: MachineType.Entry<T>, snapshot: MachineSettingsSync.Snapshot): MachineSettingRow? {
    val setting = entry.setting()
    // A setting with no registry key cannot be picked by id, so it gets no row.
    val id = BDRegistries.MACHINE_SETTINGS.getKey(setting) ?: return null
    val value = entry.valueIn(snapshot.settings())
    val locked = snapshot.isLocked(setting)
    // While locked, the locked hint wins when there is one; otherwise the ordinary hint is shown,
    // which may be null.
    val hint = (if (locked) entry.lockedHintKey() ?: entry.hintKey() else entry.hintKey())?.let(::tr)
    val label = tr(entry.labelKey())

    val control = when (val editor = entry.editor()) { // exhaustive over the sealed SettingEditor
        is SettingEditor.Choice -> {
            // A stored value that is not among the options falls back to the first option, so the
            // selected index and the per-option hint lookup below always stay in range; an editor
            // with no options would still fail at that lookup.
            val index = editor.options().indexOf(value).coerceAtLeast(0)
            val options = editor.options().map { tr(editor.optionLabel().apply(it)) }
            val control = when (editor) {
                is SettingEditor.Buttons -> MachineSettingControl.Buttons(options, index)
                is SettingEditor.Dropdown -> MachineSettingControl.Dropdown(options, index)
                is SettingEditor.Cycle -> MachineSettingControl.Cycle(options, index)
            }
            // The description follows the current choice when the editor has per-option hints;
            // otherwise the setting's own hint describes it.
            val description = editor.optionHint()?.apply(editor.options()[index])?.let(::tr) ?: hint
            // Returns here because the choice description can differ from the shared hint used by
            // the other controls.
            return MachineSettingRow(
                setting = id,
                title = label,
                description = description,
                control = control,
                enabled = !locked,
            )
        }
        is SettingEditor.Toggle -> MachineSettingControl.Toggle(value == editor.on())
        is SettingEditor.Chip -> MachineSettingControl.Chip(tr(editor.labelKey()), value == editor.on())
        is SettingEditor.NumberField -> MachineSettingControl.NumberField(
            value = editor.toLong().applyAsLong(value),
            range = editor.min()..editor.max(),
        )
    }
    return MachineSettingRow(id, label, hint, control, enabled = !locked)
}

/**
 * The machine settings as a list of rows. Consecutive chip rows of the same section share one
 * line; every other row gets its own. A new section opens with its label, preceded by a divider
 * unless it is the first row.
 *
 * @param shown gates the enabled state of every control
 * @param onPick receives the setting changes
 */
@Composable
public fun BdMachineSettings(
    rows: List<MachineSettingRow>,
    shown: Boolean,
    onPick: (MachineSettingPick) -> Unit,
) {
    var i = 0
    while (i < rows.size) {
        val row = rows[i]
        var end = i + 1
        if (row.control is MachineSettingControl.Chip) {
            while (end < rows.size) {
                val next = rows[end].control
                // A chip group ends at the first non-chip row or the first chip of another
                // section, so chips never share a line across a section label.
                if (next !is MachineSettingControl.Chip || rows[end].section != row.section) break
                end++
            }
        }
        // A section opens whenever the section differs from the row just before it, so a section
        // that reappears later after another one gets a second label.
        val startsSection = row.section != null && (i == 0 || rows[i - 1].section != row.section)
        val first = i == 0
        val group = rows.subList(i, end)
        // Keyed by the first row's setting so a group keeps its composition state when rows before
        // it appear or vanish; a setting listed twice would repeat the key.
        key(row.setting) {
            if (startsSection) {
                if (!first) {
                    SectionDivider()
                }
                BdSectionLabel(row.section)
            }
            if (row.control is MachineSettingControl.Chip) {
                SettingChips(group, shown, onPick)
            } else {
                SettingRow(row, shown, onPick)
            }
        }
        // Skipping to the end of the group keeps grouped chips from being drawn a second time as
        // rows of their own.
        i = end
    }
}

@Composable
private fun SettingRow(row: MachineSettingRow, enabled: Boolean, onPick: (MachineSettingPick) -> Unit) {
    // The panel's shown flag and the row's own lock must both allow editing.
    val rowEnabled = enabled && row.enabled
    // Remembered on onPick and row so the controls receive the same lambda between redraws until
    // either changes.
    val pickValue = remember(onPick, row) { { value: Long -> onPick(MachineSettingPick(row.setting, value)) } }
    // Choice controls report an option index; it goes out as the picked value unchanged.
    val pickIndex = remember(pickValue) { { index: Int -> pickValue(index.toLong()) } }
    when (val control = row.control) {
        is MachineSettingControl.Buttons -> BdChoiceSetting(row.title, row.description) {
            BdSegmented(control.options, control.selected, pickIndex, Modifier.fillMaxWidth(), rowEnabled, true)
        }

        is MachineSettingControl.Dropdown -> BdChoiceSetting(row.title, row.description) {
            BdDropdown(control.options, control.selected, rowEnabled, pickIndex)
        }

        is MachineSettingControl.Cycle -> BdChoiceSetting(row.title, row.description) {
            BdCycler(control.options, control.selected, rowEnabled, pickIndex)
        }

        is MachineSettingControl.Toggle -> BdSettingRow(row.title, row.description) {
            // The pick sends 0 when the toggle is raised and 1 otherwise, so the stored value is
            // the opposite of the raised state; keep this in step with how the setting reads the
            // number.
            val pickRaised = remember(pickValue) { { raised: Boolean -> pickValue(if (raised) 0L else 1L) } }
            BdToggle(control.on, pickRaised, rowEnabled)
        }

        is MachineSettingControl.Chip -> SettingChips(listOf(row), enabled, onPick)

        is MachineSettingControl.NumberField -> BdSettingRow(row.title, row.description) {
            BdNumberEditor(control.value, pickValue, control.range, rowEnabled)
        }

        is MachineSettingControl.Sides -> BdMachineSides(row.title, control.state, enabled, onPick)
    }
}

/** Chip rows sharing one line in equal widths, each with a tooltip of its title and description. */
@Composable
private fun SettingChips(rows: List<MachineSettingRow>, enabled: Boolean, onPick: (MachineSettingPick) -> Unit) {
    val c = Bd.colors
    Row(Modifier.fillMaxWidth(), Arrangement.spacedBy(3.dp), Alignment.Top) {
        for (row in rows) {
            key(row.setting) {
                val chip = row.control as MachineSettingControl.Chip
                BdTooltip(
                    tooltip = {
                        OreText(row.title, style = Bd.caption, color = c.get(BdColors.text))
                        row.description?.let {
                            OreText(it, style = Bd.caption, color = c.get(BdColors.faint))
                        }
                    },
                    modifier = Modifier.weight(1f),
                ) {
                    // A click sends 1 while the chip is on and 0 while it is off, the inverse of
                    // its current state; the lambda is remembered per chip state so the value it
                    // sends follows each redraw.
                    val click = remember(onPick, row, chip) { { onPick(MachineSettingPick(row.setting, if (chip.on) 1L else 0L)) } }
                    BdChip(click, Modifier.fillMaxWidth(), enabled && row.enabled, chip.on) {
                        Spacer(Modifier.weight(1f))
                        OreText(
                            chip.label,
                            color = c.get(if (chip.on) BdColors.accentDeep else BdColors.faint),
                            maxLines = 1,
                        )
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

/** Section rule: an outline line over a bevel-light line, full width. */
@Composable
private fun SectionDivider() {
    val c = Bd.colors
    Column(Modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(1.dp).background(c.get(BdColors.outline)))
        Box(Modifier.fillMaxWidth().height(1.dp).background(c.get(BdColors.bevelLight)))
    }
}
