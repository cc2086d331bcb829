/*
 * Puts an index-based scrollbar and a ScrollState-based one in one row, with the latter beside a
 * 100 dp box of forty text rows, and clicks each track once. The index bar reports its new first
 * index through its callback, while the state bar moves the ScrollState itself.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import dev.compixel.ui.ore.display.OreText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Clicking a scrollbar's track scrolls: by item index, and a ScrollState by pixels. */
class BdScrollbarTest {
    @Test
    fun scrolls() {
        var first by mutableIntStateOf(0)
        val state = ScrollState(0)
        val s = KitScene {
            Row {
                // With the arguments 10 and 50, a click at half the track lands on index 20, as
                // asserted below.
                at("items") { BdScrollbar(first, 10, 50, { first = it }, Modifier.width(7.dp).height(100.dp)) }
                Box(Modifier.width(60.dp).height(100.dp)) {
                    // Forty rows overflow the 100 dp box, so state has a positive maxValue to
                    // reach.
                    Column(Modifier.verticalScroll(state)) { repeat(40) { OreText("row $it") } }
                }
                at("state") { BdScrollbar(state, Modifier.width(7.dp).height(100.dp)) }
            }
        }
        s.click("items", dy = 0.5f)
        val middle = first
        // A click at 95% of the track height scrolls all the way to maxValue.
        s.click("state", dy = 0.95f)
        assertEquals(listOf(20, state.maxValue), listOf(middle, state.value))
    }
}
