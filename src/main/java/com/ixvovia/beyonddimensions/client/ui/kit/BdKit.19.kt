package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText
import dev.compixel.ui.theme.ColorValues

// This excerpt holds the update helpers and the inner layout of the kit's text
// area, segmented control, toggle, setting rows, cycler and dropdown. These
// members are declared in other parts of the class and are used here:
//
// @Composable fun BdSegmented(options: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier?, enabled: Boolean, fill: Boolean)
// @Composable fun BdToggle(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean)
// @Composable fun BdSettingRow(title: String, description: String?, control: @Composable () -> Unit)
// @Composable fun BdChoiceSetting(title: String, description: String?, control: @Composable () -> Unit)
// @Composable fun BdCycler(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit)
// private fun bdTextAreaFocused(focused: State<Boolean>): Boolean
// private fun bdTextAreaHovered(hovered: State<Boolean>): Boolean
// private fun setDropdownOpen(open: MutableState<Boolean>, value: Boolean)
// private fun setDropdownWidth(width: MutableState<Dp>, dp: Dp)
// BdChip, BdTextArea and BdTextField, called by name.

@Composable
private fun bdTextFieldUpdate(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    icon: BdPixelIcon?,
    help: (@Composable BoxScope.() -> Unit)?
) = BdTextField(value, onValueChange, placeholder, modifier, icon, help)

/** Multiline field; the inset edge follows focus first, then hover. */
@Composable
private fun bdTextAreaField(c: ColorValues, interaction: MutableInteractionSource, focused: State<Boolean>, hovered: State<Boolean>, value: String, onValueChange: (String) -> Unit, placeholder: String, minLines: Int, maxLines: Int) =
    BasicTextField(value = value, onValueChange = onValueChange, readOnly = false, singleLine = false, minLines = minLines, maxLines = maxLines, textStyle = Bd.body.copy(color = c[BdColors.text]), cursorBrush = SolidColor(c[BdColors.accent]), interactionSource = interaction, modifier = Modifier.fillMaxWidth().hoverable(interaction), decorationBox = { inner ->
        Box(Modifier.fillMaxWidth().bdInset(c, edge = when { bdTextAreaFocused(focused) -> c[BdColors.activeEdge]; bdTextAreaHovered(hovered) -> c[BdColors.hoverEdge]; else -> null }).padding(horizontal = 5.dp, vertical = 3.dp)) {
            // Drawn before the editable text so typed content paints over it; it shows only while
            // the value is empty and vanishes with the first character.
            if (value.isEmpty()) OreText(placeholder, color = c[BdColors.faint])
            inner()
        }
    })

@Composable
private fun bdTextAreaUpdate(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier,
    minLines: Int,
    maxLines: Int,
    help: (@Composable BoxScope.() -> Unit)?
) = BdTextArea(value, onValueChange, placeholder, modifier, minLines, maxLines, help)

@Composable
private fun bdChipUpdate(onClick: () -> Unit, modifier: Modifier, enabled: Boolean, active: Boolean, content: @Composable RowScope.() -> Unit) = BdChip(onClick, modifier, enabled, active, content)

/** Records where a segment sits inside its parent so the selection marker can follow it. */
private fun bdSegmentPosition(segments: SnapshotStateMap<Int, BdSegmentBounds>, index: Int, density: Density, position: LayoutCoordinates) {
    // The offset is taken relative to the parent and turned from pixels into dp, so at density 2.0
    // an x of 40 px is stored as 20.dp, the unit the marker is laid out in.
    val left = density.run { position.positionInParent().x.toDp() }
    val width = density.run { position.size.width.toDp() }
    // Writing to the snapshot map makes readers of this index recompose; a segment that is
    // measured again overwrites its own entry instead of adding one.
    segments[index] = BdSegmentBounds(left, width)
}

@Composable
private fun bdSegmentedUpdate(
    options: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier,
    enabled: Boolean,
    fill: Boolean
) = BdSegmented(options, selected, onSelect, modifier, enabled, fill)

@Composable
private fun bdToggleUpdate(checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean) = BdToggle(checked, onCheckedChange, enabled)

@Composable
private fun bdSettingRowUpdate(title: String, description: String?, control: @Composable () -> Unit) = BdSettingRow(title, description, control)

@Composable
private fun bdChoiceSettingUpdate(title: String, description: String?, control: @Composable () -> Unit) = BdChoiceSetting(title, description, control)

@Composable
private fun bdCyclerUpdate(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) = BdCycler(options, selected, enabled, onSelect)

private fun bdDropdownWidth(density: Density, width: MutableState<Dp>, size: IntSize) {
    // The measured width arrives in pixels and is stored in dp, so at density 1.5 a 300 px anchor
    // gives a 200.dp menu width.
    setDropdownWidth(width, density.run { size.width.toDp() })
}

/** Closes the menu and reports the pick only when it differs from the current selection. */
private fun bdDropdownItemClick(index: Int, selected: Int, onSelect: (Int) -> Unit, open: MutableState<Boolean>) {
    // The menu closes first and on every click, so picking the item that is already selected still
    // dismisses it.
    setDropdownOpen(open, false)
    // Reselecting the current index only closes the menu; onSelect is never called with an
    // unchanged value.
    if (index != selected) onSelect(index)
}
