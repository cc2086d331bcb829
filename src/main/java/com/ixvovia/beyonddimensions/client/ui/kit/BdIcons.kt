package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The kit's pixel icons. */
object BdIcons {
    /**
     * Each string is one row from the top: '#' is filled and '.' is empty. Icons need not be
     * square; the chevrons are 4x7 and 7x4.
     */
    val main = BdPixelIcon(".......", ".#####.", ".#...#.", ".#####.", ".#...#.", ".#####.", ".......")
    val settings = BdPixelIcon("...#...", ".#.#.#.", "..###..", "###.###", "..###..", ".#.#.#.", "...#...")
    val close = BdPixelIcon("#.....#", ".#...#.", "..#.#..", "...#...", "..#.#..", ".#...#.", "#.....#")
    val crafting = BdPixelIcon("#######", "#..#..#", "#..#..#", "#######", "#..#..#", "#..#..#", "#######")
    val refresh = BdPixelIcon("..###.#", ".#...##", "#...###", "#.....#", "#.....#", ".#...#.", "..###..")
    val info = BdPixelIcon("...#...", ".......", "..##...", "...#...", "...#...", "...#...", "..###..")
    val palette = BdPixelIcon("..###..", ".#...#.", "#.#.#.#", "#.....#", "#.#..#.", ".#.##..", "..#....")
    val search = BdPixelIcon(".###...", "#...#..", "#...#..", "#...#..", ".###...", "....##.", ".....##")
    val minus = BdPixelIcon(".......", ".......", ".......", "#######", ".......", ".......", ".......")
    val plus = BdPixelIcon("...#...", "...#...", "...#...", "#######", "...#...", "...#...", "...#...")
    val chevronLeft = BdPixelIcon("...#", "..##", ".###", "####", ".###", "..##", "...#")
    val chevronRight = BdPixelIcon("#...", "##..", "###.", "####", "###.", "##..", "#...")
    val chevronDown = BdPixelIcon("#######", ".#####.", "..###..", "...#...")
}

/** Draws [icon]'s filled cells in [tint], scaled to fill [size]. */
@Composable
fun BdPixelIcon(icon: BdPixelIcon, size: Dp, tint: Color) {
    Canvas(Modifier.size(size)) {
        // One cell per size / the icon's larger side, so the icon keeps its aspect and is centred.
        val cell = this.size.minDimension / maxOf(icon.width, icon.height)
        val left = (this.size.width - cell * icon.width) / 2f
        val top = (this.size.height - cell * icon.height) / 2f
        // runs holds four numbers per rectangle, all in cells: x, y, width, height.
        for (i in icon.runs.indices step 4) {
            val r = icon.runs
            drawRect(tint, Offset(left + r[i] * cell, top + r[i + 1] * cell), Size(r[i + 2] * cell, r[i + 3] * cell))
        }
    }
}

/** A 7dp icon in [tint]. */
@Composable
fun BdIcon(icon: BdPixelIcon, tint: Color, modifier: Modifier = Modifier) {
    androidx.compose.foundation.layout.Box(modifier) { BdPixelIcon(icon, 7.dp, tint) }
}

/** A 5dp icon for text-sized places (placeholders, labels). */
@Composable
fun BdMicroIcon(icon: BdPixelIcon, color: Color) = BdPixelIcon(icon, 5.dp, color)

/** A flat field frame: [base] fill with a one-pixel [border]. */
fun Modifier.bdFrame(base: Color, border: Color): Modifier = drawBehind {
    // The whole area is filled with the border first, then the base is drawn 1dp in on every side.
    // For example, 20x10 leaves an 18x8 base.
    val w = 1.dp.toPx()
    drawRect(border)
    drawRect(base, Offset(w, w), Size(size.width - 2 * w, size.height - 2 * w))
}

/** Where one segment of a [BdSegmented] sits inside it. */
@Immutable
data class BdSegmentBounds(val left: Dp, val width: Dp)
