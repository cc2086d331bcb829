package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors
import dev.compixel.ui.ore.display.OreText

/** ◀ value ▶ — bordered row cycling through [options]. */
@Composable
fun BdCycler(options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) {
    val c = Bd.colors
    Row(
        Modifier.fillMaxWidth().height(15.dp).bdInset(c).padding(1.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Kotlin's % keeps the sign of the dividend, so adding the size keeps the result in 0
        // until size. With 4 options, stepping left from 0 gives 3. The arrows need a non-empty
        // options list.
        BdGlyphButton(BdIcons.ChevronLeft, null, onClick = {
            onSelect(((selected - 1) % options.size + options.size) % options.size)
        }, enabled = enabled, width = 13.dp)
        Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // An out-of-range selected index shows a blank label instead of throwing.
            OreText(
                options.getOrElse(selected) { "" },
                color = if (enabled) c[BdColors.AccentDeep] else c[BdColors.Faint],
                shadow = true,
            )
        }
        // mod wraps 3 back to 0 with 4 options.
        BdGlyphButton(BdIcons.ChevronRight, null, onClick = {
            onSelect((selected + 1).mod(options.size))
        }, enabled = enabled, width = 13.dp)
    }
}
