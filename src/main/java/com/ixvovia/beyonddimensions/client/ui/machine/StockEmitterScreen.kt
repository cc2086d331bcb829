package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

import dev.compixel.ui.ore.display.OreText

/** 库存发射器状态信号：色块 + 状态文字；颜色取主题 token。 */
@Composable
private fun Signal(emitting: Boolean, text: StockEmitterText) {
    val colors = Bd.colors
    // One tint always colours the label, and colours the square only while emitting.
    val tint = if (emitting) colors[BdColors.online] else colors[BdColors.faint]
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // When idle, the 5dp square is sunken with a strong outline instead of the faint tint.
        Box(
            Modifier
                .size(5.dp)
                .background(if (emitting) tint else colors[BdColors.sunken])
                .border(1.dp, if (emitting) tint else colors[BdColors.lineStrong]),
        )
        Spacer(Modifier.width(3.dp))
        // maxLines = 1 keeps the status text on one line beside the square.
        OreText(
            text = if (emitting) text.on else text.off,
            color = tint,
            maxLines = 1,
            style = Bd.caption,
        )
    }
}
