package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.unit.dp
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The number editor commits typed drafts after its delay, on Enter and on blur, reverts on Esc, steps and refuses bad drafts. */
class BdNumberEditorTest {
    @Test
    fun editsAndSteps() {
        var value by mutableLongStateOf(64L)
        val seen = mutableListOf<Long>()
        val s = KitScene {
            Column(Modifier.width(150.dp)) {
                // Drafts outside 0..999 are refused.
                at("editor") { BdNumberEditor(value, { value = it; seen += it }, 0L..999L) }
                at("other") { BdSearchField("", {}, "other") }
            }
        }
        // Focuses the editor, moves the caret to the end and deletes; from 64, two backspaces
        // leave an empty draft, so typing "5" makes 5.
        fun edit(backspaces: Int = 0) { s.click("editor"); s.key(Key.MoveEnd); repeat(backspaces) { s.key(Key.Backspace) } }
        edit(2); s.type("5")
        // Committed after the pause: the editor's 800 ms delay runs on real time, so a loaded machine may need longer.
        s.pause(1000); repeat(40) { if (seen.isEmpty()) s.pause(100) }
        s.type("7"); s.key(Key.Enter)                  // 57 on Enter
        edit(); s.type("1"); s.key(Key.Escape)         // 571 reverted
        edit(); s.type("2"); s.click("other")          // 572 on blur
        // dx = 0.83 and 0.17 hit the right and left ends of the editor: 572 + 1 = 573, + 10 = 583,
        // - 100 = 483.
        s.click("editor", dx = 0.83f)                  // +1
        s.click("editor", dx = 0.83f, mods = PointerKeyboardModifiers(isShiftPressed = true))   // +10
        s.click("editor", dx = 0.17f, mods = PointerKeyboardModifiers(isCtrlPressed = true))    // -100
        edit(); s.type("x-9"); s.key(Key.Enter)        // only the 4th digit would fit: refused
        // Only commits reach seen, so the Esc revert and the refused draft leave no entry.
        assertEquals(listOf(5L, 57L, 572L, 573L, 583L, 483L), seen)
    }
}
