package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.runtime.Immutable

/**
 * A pixel drawing written as text.
 *
 * One string per row: `#` for a full cell, `.` for an empty one. Every row
 * must have the same length. The constructor run-length packs the filled
 * cells once.
 */
@Immutable
class BdPixelIcon(vararg rows: String) {
    val width: Int = rows.firstOrNull()?.length ?: 0
    val height: Int = rows.size

    /** `[x, y, runWidth, 1, x, y, runWidth, 1, ...]` */
    internal val runs: IntArray

    init {
        // An empty icon is rejected here, so the 0 fallback for width never survives construction.
        require(rows.isNotEmpty() && rows.all { it.length == width }) {
            "Every row of a pixel icon needs the same length"
        }
        require(rows.all { row -> row.all { it == '#' || it == '.' } }) {
            "Pixel icons use '#' and '.'"
        }
        // Each run adds four ints, a one-cell-high rectangle.
        val output = ArrayList<Int>()
        rows.forEachIndexed { y, row ->
            var x = 0
            while (x < width) {
                if (row[x] != '#') {
                    x++
                    continue
                }
                val start = x
                // Extends the run to the last consecutive '#', so row "##.#" at y=0 packs as
                // 0,0,2,1 then 3,0,1,1.
                while (x < width && row[x] == '#') x++
                output += listOf(start, y, x - start, 1)
            }
        }
        runs = output.toIntArray()
    }
}
