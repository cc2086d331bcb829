/*
 * Renders a tooltip target, a chip and a conditional popover inside a screen frame, then hovers,
 * leaves, clicks and presses Escape. Each overlay logs when its content enters and leaves
 * composition, so the log order shows that each open was met by its matching close.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.unit.dp
import dev.compixel.ui.ore.display.OreText
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The tooltip opens on hover and closes when the pointer leaves; the popover opens and closes on an outside click or Esc. */
class BdOverlaysTest {
    @Test
    fun openAndClose() {
        // The chip sets this flag, and the popover's dismiss callback clears it.
        var open by mutableStateOf(false)
        val shown = mutableListOf<String>()
        val s = KitScene {
            BdScreenFrame {
                Column {
                    at("target") {
                        // The effect runs when the tooltip body is composed, and its dispose runs
                        // when the body is removed, so shown records the tooltip's real lifetime.
                        BdTooltip({ DisposableEffect(Unit) { shown += "tip"; onDispose { shown += "-tip" } }; OreText("Tip") }) {
                            androidx.compose.foundation.layout.Box(Modifier.size(20.dp))
                        }
                    }
                    at("chip") { BdChip({ open = true }) { OreText("Open") } }
                    if (open) BdPopover({ open = false }) {
                        DisposableEffect(Unit) { shown += "pop"; onDispose { shown += "-pop" } }
                        BdMenuRow("Row") {}
                    }
                }
            }
        }
        s.move(s.bounds.getValue("target").center)
        // The top-left corner lies outside the 20 dp target, so the pointer has left it.
        s.move(Offset(1f, 1f))
        s.click("chip")
        // The same corner, clicked this time, counts as an outside click that dismisses the
        // popover.
        s.click(Offset(1f, 1f))
        s.click("chip")
        s.key(Key.Escape)
        assertEquals(listOf("tip", "-tip", "pop", "-pop", "pop", "-pop"), shown)
    }
}
