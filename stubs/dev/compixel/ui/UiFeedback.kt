// Stand-in for dev.compixel's UI feedback (the click sound a widget plays when activated) and its
// Ctrl-or-Cmd modifier check. Written from the mod's callers.
package dev.compixel.ui

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.input.pointer.isCtrlPressed
import androidx.compose.ui.input.pointer.isMetaPressed

/** Plays the feedback of an activated control. */
fun interface UiFeedback {
    fun activate()
}

/** The screen's feedback; plays nothing when no screen provides one. */
val LocalUiFeedback = staticCompositionLocalOf { UiFeedback {} }

/** Ctrl, or Cmd on macOS. */
val PointerKeyboardModifiers.isCtrlOrCmdPressed: Boolean
    get() = isCtrlPressed || (System.getProperty("os.name").startsWith("Mac") && isMetaPressed)
