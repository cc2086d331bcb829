package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText
import dev.compixel.ui.theme.ColorValues

/**
 * Single-line 18dp text field with an optional leading icon, a placeholder, and a clear button.
 * Right-clicking it also empties it.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BdTextField(
    value: String,
    onValueChange: (String) -> Unit,
    colors: ColorValues = Bd.colors,
    placeholder: String = "",
    icon: BdPixelIcon? = null,
) {
    // One source feeds both hoverable and the text field, so hover and focus come from the same
    // place and drive the edge color.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val hovered by interaction.collectIsHoveredAsState()
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth().height(18.dp)
            .hoverable(interaction)
            .onPointerEvent(PointerEventType.Press, PointerEventPass.Initial) { event ->
                if (event.type == PointerEventType.Press && event.button?.let { it == androidx.compose.ui.input.pointer.PointerButton.Secondary } == true) {
                    // Listens in the Initial pass, so a secondary-button press clears the value
                    // before the text field handles the event.
                    onValueChange("")
                }
            },
        textStyle = Bd.body.copy(color = colors[BdColors.text]),
        singleLine = true,
        interactionSource = interaction,
        cursorBrush = SolidColor(colors[BdColors.accent]),
        decorationBox = { inner ->
            Row(
                modifier = Modifier.fillMaxWidth().fillMaxHeight()
                    .bdInset(
                        colors,
                        edge = when {
                            // Focus wins over hover; with neither, no edge color is passed.
                            focused -> colors[BdColors.activeEdge]
                            hovered -> colors[BdColors.hoverEdge]
                            else -> null
                        },
                    )
                    .padding(horizontal = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (icon != null) {
                    BdIcon(
                        icon,
                        tint = if (focused) colors[BdColors.accent] else colors[BdColors.faint]
                    )
                    Spacer(Modifier.width(4.dp))
                }
                // Weight 1 gives the text all leftover width, which pushes the clear button to the
                // end.
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    // The placeholder sits under the input in the same Box and is shown only while
                    // the value is empty.
                    if (value.isEmpty()) {
                        OreText(text = placeholder, color = colors[BdColors.faint], maxLines = 1)
                    }
                    // This must run every time, because it draws the editable text and cursor.
                    inner() // 真正的
                }
                // The clear button appears only when there is text to clear.
                if (value.isNotEmpty()) {
                    Spacer(Modifier.width(3.dp))
                    BdGlyphButton(
                        BdIcons.close,
                        null,
                        { onValueChange("") },
                        size = 10.dp,
                    )
                }
            }
        }
    )
}
