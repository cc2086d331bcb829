// Stand-in for dev.compixel's OreSlot: a game-style item slot (sunken square) holding its content.
package dev.compixel.ui.ore.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** [background] sizes the slot's well; [content] is drawn centred over it. */
@Composable
fun OreSlot(modifier: Modifier = Modifier, background: Modifier = Modifier, content: @Composable BoxScope.() -> Unit) {
    Box(modifier, contentAlignment = Alignment.Center) {
        Box(background.background(Color(0xFF8B8B8B)).border(1.dp, Color(0xFF373737)))
        Box(background, contentAlignment = Alignment.Center, content = content)
    }
}
