// Stand-in for dev.compixel's OreText: one run of game-style text, optionally with the game's
// one-pixel drop shadow. Plain Compose text.
package dev.compixel.ui.ore.display

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
fun OreText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = TextStyle(fontSize = 8.sp),
    shadow: Boolean = false,
) {
    val shaded = if (shadow) style.copy(shadow = Shadow(color.copy(alpha = 0.35f), Offset(1f, 1f))) else style
    BasicText(text, modifier, shaded.copy(color = color), overflow = overflow, maxLines = maxLines)
}
