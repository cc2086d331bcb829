package com.ixvovia.beyonddimensions.client.ui.theme

import androidx.compose.runtime.Composable
import dev.compixel.ui.theme.ColorValues
import dev.compixel.ui.theme.LocalColorValues

/** The kit's theme access: the screen's colours (BdDesign's outside a screen) and text styles. */
object Bd {
    val colors: ColorValues
        /**
         * Falls back to BdDesign's colours when no screen has provided colour values, so this also
         * works outside a screen.
         */
        @Composable get() = LocalColorValues.current ?: BdDesign.colors
    /**
     * The text styles always come from BdDesign, whatever screen is showing.
     */
    val body get() = BdDesign.body
    val bodySmall get() = BdDesign.bodySmall
    val caption get() = BdDesign.caption
    val overline get() = BdDesign.overline
    val amount get() = BdDesign.amount
    val chipShape get() = BdDesign.chipShape
}

/** Same as [Bd.colors]. */
val bdColors: ColorValues
    @Composable get() = Bd.colors
