/*
 * Defines the design object that supplies the colour set Bd.colors falls back to when no screen
 * has provided LocalColorValues. It also holds the shared text styles and chip shape that Bd
 * exposes. The colours sit in a ColorValues built from a map keyed by the BdColors tokens.
 */
package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import dev.compixel.ui.theme.ColorValues
import dev.compixel.ui.theme.UiDesign

/** The BD design: a dark panel theme with a cyan accent, and the kit's text styles. */
object BdDesign : UiDesign {
    override val colors = ColorValues(
        with(BdColors) {
            // Inside with(BdColors) the tokens can be named bare. Several pairs of tokens share
            // one literal: sunken and wellFill, lineStrong and borderStrong, faint and textDim,
            // accent and activeEdge, and accentContainer and selection. Retinting one token of a
            // pair leaves the other unchanged.
            mapOf(
                backdrop to Color(0xFF101114), window to Color(0xFF2B2D35), surface to Color(0xFF3A3E4B),
                sunken to Color(0xFF1B1C21), popover to Color(0xFF24262E), screen to Color(0xFF14171E),
                outline to Color(0xFF0B0C0F), bevelLight to Color(0xFF4B4F5D), bevelDark to Color(0xFF17181C),
                line to Color(0xFF3A3D48), lineStrong to Color(0xFF5C606E), borderStrong to Color(0xFF5C606E),
                wellFill to Color(0xFF1B1C21), glow to Color(0xFF1F4452), glowBright to Color(0xFF5FD0E6),
                text to Color(0xFFECECF0), foreground to Color(0xFFD2D4DC), muted to Color(0xFFA9ABB6),
                faint to Color(0xFF7C7F8C), textDim to Color(0xFF7C7F8C), textRare to Color(0xFFF2C94C),
                accent to Color(0xFF4FB3E8), accentDeep to Color(0xFF8FD6FA), accentSoft to Color(0xFF213E50),
                accentContainer to Color(0xFF2C6D8F), onAccentContainer to Color(0xFFFFFFFF), onAccent to Color(0xFF0A1A24),
                activeEdge to Color(0xFF4FB3E8), hoverEdge to Color(0xFF8A90A3), selection to Color(0xFF2C6D8F),
                marker to Color(0xFFF2C94C), markerFill to Color(0xFF4A3F1C), markerHi to Color(0x66F2C94C),
                online to Color(0xFF5BCB6E), danger to Color(0xFFE5534B),
                sideInput to Color(0xFF4C8DF0), sideOutput to Color(0xFFF0A04C), sideBoth to Color(0xFF5BCB6E),
            )
        },
    )
    /**
     * Sizes are in sp, so they follow the font scale. Every style here sets a line height two sp
     * above its font size, except amount.
     */
    val body = TextStyle(fontSize = 8.sp, lineHeight = 10.sp)
    val bodySmall = TextStyle(fontSize = 7.sp, lineHeight = 9.sp)
    val caption = TextStyle(fontSize = 6.sp, lineHeight = 8.sp)
    val overline = TextStyle(fontSize = 6.sp, lineHeight = 8.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.08.em)
    /**
     * The line height equals the font size, so amount labels add no vertical gap, and the
     * monospace family keeps digits evenly wide.
     */
    val amount = TextStyle(fontSize = 6.sp, lineHeight = 6.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
    val chipShape = RoundedCornerShape(1.dp)
}
