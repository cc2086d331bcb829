// Stand-in for the dev.compixel theme: colour tokens, the values a screen draws with, the design
// that supplies their defaults, and the optional colour-editor hook. Written from the mod's callers.
package dev.compixel.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** One named colour of a design. */
class ColorToken(val name: String) {
    override fun toString() = name
}

/** The current colour of each token. */
class ColorValues(private val values: Map<ColorToken, Color>) {
    operator fun get(token: ColorToken): Color = values[token] ?: error("No colour for token $token")
}

/** What a screen is drawn with: the default value of each colour token. */
interface UiDesign {
    val colors: ColorValues
}

/** Colours of the design the screen provides; null outside a design. */
val LocalColorValues = staticCompositionLocalOf<ColorValues?> { null }

/** Opens the colour editor; null when the screen offers none. */
val LocalColorEditor = staticCompositionLocalOf<(() -> Unit)?> { null }

/** Gives [content] the colours of [design]. */
@Composable
fun ProvideDesign(design: UiDesign, content: @Composable () -> Unit) {
    val colors = remember(design) { design.colors }
    CompositionLocalProvider(LocalColorValues provides colors, content = content)
}
