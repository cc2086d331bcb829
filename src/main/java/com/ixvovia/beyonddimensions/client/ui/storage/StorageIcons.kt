/*
 * Holds a shared composable lambda that draws the info icon, tinted with the faint theme color
 * looked up each time it runs.
 */
package com.ixvovia.beyonddimensions.client.ui.storage

import androidx.compose.runtime.Composable
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcon
import com.ixvovia.beyonddimensions.client.ui.kit.BdIcons
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

object StorageIcons {
    internal val infoIcon: @Composable () -> Unit = { BdIcon(BdIcons.info, tint = Bd.colors[BdColors.faint]) }
}
