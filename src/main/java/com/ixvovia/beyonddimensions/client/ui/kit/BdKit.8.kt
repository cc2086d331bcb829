package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText

// Lays out a titled setting with an optional description and a control placed beside it in a row.
@Composable
fun BdSettingRow(title: String, description: String? = null, control: @Composable () -> Unit) {
    val c = Bd.colors
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The text column gets only the width the control leaves, so long titles are cut off
        // instead of pushing the control out of the row.
        Column(Modifier.weight(1f)) {
            OreText(title, color = c[BdColors.text], maxLines = 1)
            // A null description adds no caption line; longer text stops at two lines.
            if (description != null) OreText(description, color = c[BdColors.faint], maxLines = 2, style = Bd.caption)
        }
        Spacer(Modifier.width(4.dp))
        control()
    }
}
