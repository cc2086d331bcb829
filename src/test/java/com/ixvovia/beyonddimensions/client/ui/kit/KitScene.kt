/*
 * Wraps an ImageComposeScene of the given pixel size and density so tests can drive widgets with
 * pointer and key events and read where named widgets ended up. Every input method sends its
 * events and then renders frames on a clock the scene advances itself, so changes made by handlers
 * show in the layout before the next call. The content lambda runs with the scene as receiver,
 * which is how tests reach at inside it.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import org.jetbrains.skia.EncodedImageFormat
import java.io.File

@OptIn(androidx.compose.ui.InternalComposeUiApi::class)
/** A headless scene for clicking and typing into kit widgets; [at] marks a widget's bounds by name. */
internal class KitScene(width: Int = 400, height: Int = 300, density: Float = 2f, content: @Composable KitScene.() -> Unit) {
    /**
     * Maps each name to its pixel bounds in root space, rewritten on every positioning; entries
     * are never removed, so a widget that has gone keeps its last bounds.
     */
    val bounds = mutableMapOf<String, Rect>()
    /**
     * The frame clock in nanoseconds, advanced only by this scene and independent of wall time.
     */
    private var nanos = 0L
    private val scene = ImageComposeScene(width, height, Density(density)) { content() }

    /**
     * Three frames at construction fill bounds before the first click looks up a name.
     */
    init { frame() }

    @Composable
    fun at(name: String, content: @Composable () -> Unit) =
        Box(Modifier.onGloballyPositioned { bounds[name] = it.boundsInRoot() }) { content() }

    fun frame(times: Int = 3) = repeat(times) {
        // State written outside composition (a click handler) is applied now, not whenever the UI thread gets to it.
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        // Each frame is 50 ms later on the scene clock, so the default three frames move it 150 ms
        // whatever the wall time.
        nanos += 50_000_000
        scene.render(nanos)
    }

    /**
     * Sleeps for real time to cover delays that do not follow the frame clock, then renders.
     */
    fun pause(millis: Long) { Thread.sleep(millis); frame() }

    fun move(p: Offset) { scene.sendPointerEvent(PointerEventType.Move, p); frame() }

    fun click(p: Offset, mods: PointerKeyboardModifiers = PointerKeyboardModifiers(), button: PointerButton = PointerButton.Primary) {
        // Moving first sets hover and the pointer position before the press.
        move(p)
        scene.sendPointerEvent(PointerEventType.Press, p, keyboardModifiers = mods, button = button)
        scene.sendPointerEvent(PointerEventType.Release, p, keyboardModifiers = mods, button = button)
        frame()
    }

    /**
     * dx and dy are fractions of the named bounds: for a rect with left 10 and width 100, dx 0.83
     * clicks at x 93. This variant sends only the primary button, and getValue throws for an
     * unknown name.
     */
    fun click(name: String, dx: Float = 0.5f, dy: Float = 0.5f, mods: PointerKeyboardModifiers = PointerKeyboardModifiers()) {
        val r = bounds.getValue(name)
        click(Offset(r.left + r.width * dx, r.top + r.height * dy), mods)
    }

    /**
     * Moves the pointer there, then sends dy as the vertical scroll delta.
     */
    fun scroll(p: Offset, dy: Float) { move(p); scene.sendPointerEvent(PointerEventType.Scroll, p, scrollDelta = Offset(0f, dy)); frame() }

    fun key(key: Key, shift: Boolean = false, ctrl: Boolean = false) {
        scene.sendKeyEvent(KeyEvent(key, KeyEventType.KeyDown, isCtrlPressed = ctrl, isShiftPressed = shift))
        scene.sendKeyEvent(KeyEvent(key, KeyEventType.KeyUp, isCtrlPressed = ctrl, isShiftPressed = shift))
        frame()
    }

    /**
     * Each character is sent as a typed event carrying the char, so text fields receive text
     * rather than a key press; one batch of frames follows the whole string.
     */
    fun type(text: String) {
        for (c in text) {
            val awt = java.awt.event.KeyEvent(java.awt.Canvas(), java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, c)
            scene.sendKeyEvent(KeyEvent(Key.Unknown, KeyEventType.Unknown, c.code, nativeEvent = awt))
        }
        frame()
    }

    /**
     * Renders once more at the current clock time and writes the PNG bytes, creating the parent
     * folders first.
     */
    fun png(path: String) = File(path).also { it.parentFile.mkdirs() }
        .writeBytes(scene.render(nanos).encodeToData(EncodedImageFormat.PNG)!!.bytes)
}
