package com.ixvovia.beyonddimensions.client.ui.machine

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ixvovia.beyonddimensions.client.ui.kit.bdInset
import com.ixvovia.beyonddimensions.client.ui.theme.Bd
import com.ixvovia.beyonddimensions.client.ui.theme.BdColors

/** A one-decimal rate, e.g. 12.5 (whole rates without the decimal). */
fun formatRate(rate: Float): String =
    if (rate == rate.toLong().toFloat()) rate.toLong().toString() else "%.1f".format(java.util.Locale.ROOT, rate)

/** The cooking arrow: an inset pipe filled from the left to [progress] (0..1) in [color] (accent when null). */
@Composable
fun CookConduit(progress: Float, color: Color?) {
    // Read once per composition; the fill falls back to the theme accent when no colour is given.
    val colors = Bd.colors
    val fill = color ?: colors[BdColors.accent]
    Canvas(Modifier.size(22.dp, 7.dp).bdInset(colors)) {
        val w = 1.dp.toPx()
        // The bar sits 1dp inside each edge, and progress is clamped first, so it never draws over
        // the border. At 22dp wide the inner width is 20dp, so 0.5 fills 10dp.
        drawRect(fill, Offset(w, w), Size((size.width - 2 * w) * progress.coerceIn(0f, 1f), size.height - 2 * w))
    }
}

/** The fuel flames: five tongues whose height follows [level] (0..1) and flicker with [phase]; [color] overrides the flame colour. */
@Composable
fun Flames(level: Float, phase: Int, color: Color?) {
    val colors = Bd.colors
    val flame = color ?: colors[BdColors.sideOutput]
    val core = colors[BdColors.marker]
    // Each tongue's flicker is (phase + i) % 3, so the value runs 0..2 and neighbouring tongues
    // are one step apart.
    val tongues = List(5) { i -> Tongue(i * 3 - if (i > 0) 1 else 0, if (i == 0) 2 else 3, 4 + (i % 2) * 3 + (4 - i % 3), (phase + i) % 3) }
    Canvas(Modifier.size(13.dp)) {
        // One unit is a thirteenth of the canvas width.
        val px = size.width / 13f
        tongues.forEach { t ->
            val h = ((t.height - t.flicker) * level.coerceIn(0f, 1f)).toInt()
            // The height is truncated to whole units, so a low level can round a tongue down to
            // nothing. At height 10, flicker 2 and level 0.5, (10 - 2) * 0.5 = 4 units.
            if (h > 0) {
                drawRect(flame, Offset(t.left * px, (13 - h) * px), Size(t.width * px, h * px))
                // The core covers the lower h / 2 units in integer division, so h = 5 gives a
                // 2-unit core and h = 1 gives none.
                drawRect(core, Offset(t.left * px, (13 - h / 2) * px), Size(t.width * px, (h / 2) * px))
            }
        }
    }
}
