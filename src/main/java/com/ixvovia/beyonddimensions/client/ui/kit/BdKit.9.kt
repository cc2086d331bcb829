package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText

// Setting row: title on top, the control below it, then an optional caption-style description.
@Composable
fun BdChoiceSetting(title: String, description: String? = null, control: @Composable () -> Unit) {
    val colors = Bd.colors
    Column(Modifier.fillMaxWidth()) {
        // The title is held to one line, so a long title is cut rather than pushing the control
        // down.
        OreText(title, color = colors[BdColors.Text], maxLines = 1)
        Spacer(Modifier.height(2.dp))
        control()
        // A null description adds neither the text nor its spacer, so the row ends flush at the
        // control with no trailing gap.
        if (description != null) {
            Spacer(Modifier.height(2.dp))
            OreText(description, color = colors[BdColors.Faint], maxLines = 2, style = Bd.caption)
        }
    }
}
