package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

// A multi-line text field; the optional help is shown as a tooltip while the field is not focused.
@Composable
fun BdTextArea(value: String, onValueChange: (String) -> Unit, placeholder: String, modifier: Modifier = Modifier, minLines: Int = 3, maxLines: Int = 8, help: (@Composable ColumnScope.() -> Unit)? = null) {
    val colors = Bd.colors
    // One remembered source feeds both hoverable and the text field, so hover and focus are read
    // from the same interactions.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val hovered by interaction.collectIsHoveredAsState()
    // A null help is replaced by empty tooltip content, and the tooltip is shown only when help
    // was given and the field is not focused.
    com.ixvovia.beyonddimensions.client.ui.kit.BdTooltip(help ?: { Unit }, modifier, help != null && !focused) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .hoverable(interaction)
                .background(colors[BdColors.window])
                .border(1.dp, if (focused || hovered) colors[BdColors.activeEdge] else colors[BdColors.surface])
                .padding(4.dp),
            maxLines = maxLines,
            minLines = minLines,
            interactionSource = interaction,
            decorationBox = { inner ->
                Box {
                    // The placeholder is drawn under the empty field.
                    if (value.isEmpty()) BasicText(placeholder)
                    // Drawn after the placeholder, so the field's text and cursor sit on top of
                    // it.
                    inner()
                }
            },
        )
    }
}

// A small raised chip.
@Composable
fun BdChip(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, active: Boolean = false, content: @Composable RowScope.() -> Unit) {
    val colors = Bd.colors
    val interaction = remember { MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    // Chips show the window face unless hovered or active while enabled; then they
    // switch to the surface face with an active edge.
    val raised = (!hovered && !active) || !enabled
    // The enabled flag goes to both hoverable and bdClickable, so a disabled chip neither tracks
    // hover nor takes clicks.
    val base = modifier.height(18.dp)
        .hoverable(interaction, enabled)
        .bdClickable(interaction, enabled, onClick)
    // Alpha comes last, so a disabled chip and its content are dimmed together. Disabled and
    // active still gives the window face with no edge.
    Row(base.bdRaised(colors, if (raised) colors[BdColors.window] else colors[BdColors.surface], edge = if (raised) null else colors[BdColors.activeEdge]).padding(horizontal = 5.dp).alpha(if (enabled) 1f else .5f), verticalAlignment = Alignment.CenterVertically, content = content)
}
