/*
 * Lays out five pickers in one 150 dp column inside a screen frame, each writing its own state
 * variable, and clicks each once. The dropdown needs a second click on its opened list. The final
 * assertion reads all five states together.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.compixel.ui.ore.display.OreText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Segmented, toggle, cycler, dropdown and chip each pick a value when clicked. */
class BdPickersTest {
    @Test
    fun picksValues() {
        val options = listOf("Any", "Items", "Fluids")
        var segment by mutableIntStateOf(0)
        var toggle by mutableStateOf(false)
        var cycled by mutableIntStateOf(0)
        var dropped by mutableIntStateOf(0)
        var chipped by mutableIntStateOf(0)
        val s = KitScene {
            BdScreenFrame {
                Column(Modifier.width(150.dp)) {
                    at("segmented") { BdSegmented(options, segment, { segment = it }, Modifier.width(150.dp), fill = true) }
                    at("toggle") { BdToggle(toggle, { toggle = it }) }
                    at("cycler") { BdCycler(options, cycled, true) { cycled = it } }
                    at("dropdown") { BdDropdown(options, dropped, true) { dropped = it } }
                    at("chip") { BdChip({ chipped++ }) { OreText("Chip") } }
                }
            }
        }
        // With three equal segments filling the width, 5/6 of the width is the middle of the third
        // segment, index 2.
        s.click("segmented", dx = 5f / 6f)
        s.click("toggle")
        // A click at 3% of the width, near the left edge, moves the cycler from 0 to 2, as the
        // assertion expects.
        s.click("cycler", dx = 0.03f)
        s.click("chip")
        s.click("dropdown")
        // The extra frames let the opened list lay out before its position is used.
        s.pause(0)
        // The popover lists the options below the row: the third one sits at about 2.5 rows down.
        val row = s.bounds.getValue("dropdown")
        // In pixels at density 2, the target is 4 + 12 + 65 = 81 below the row's bottom, on the
        // row's centre line.
        s.click(androidx.compose.ui.geometry.Offset(row.center.x, row.bottom + 2f * 2 + 6f * 2 + 13f * 2 * 2.5f))
        // The toggle is mapped to 0 or 1 so that every state fits in one list; the chip has been
        // clicked once.
        assertEquals(listOf(2, 1, 2, 2, 1), listOf(segment, if (toggle) 1 else 0, cycled, dropped, chipped))
    }
}
