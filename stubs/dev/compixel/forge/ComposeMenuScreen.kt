// Stand-in for dev.compixel's ComposeMenuScreen: a game screen over a menu whose content is Compose. It polls the
// screen's snapshot(), composes Content into an ImageComposeScene the size of the screen, forwards mouse and key
// input to the scene, runs handle(action) for each send(action) and closes through requestClose(). Rendering the
// screen renders the scene into [frame].
package dev.compixel.forge

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerKeyboardModifiers
import androidx.compose.ui.unit.Density
import dev.compixel.forge.item.NativeItemOptions
import dev.compixel.ui.LocalUiFeedback
import dev.compixel.ui.UiFeedback
import dev.compixel.ui.theme.ProvideDesign
import dev.compixel.ui.theme.UiDesign
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.gui.screens.Screen
import net.minecraft.client.gui.screens.inventory.MenuAccess
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu
import org.jetbrains.skia.Image

@OptIn(InternalComposeUiApi::class)
abstract class ComposeMenuScreen<M : AbstractContainerMenu, S : Any, A : Any>(
    menu: M,
    title: Component,
    @Suppress("unused") private val itemOptions: NativeItemOptions,
    private val design: UiDesign,
) : Screen(title), MenuAccess<M> {
    val container: M = menu
    private var scene: ImageComposeScene? = null
    private var state by mutableStateOf<S?>(null)
    private var nanos = 0L
    private var closing = false
    private var pointer = Offset.Unspecified

    /** The last rendered frame, [SCALE] screen pixels per GUI pixel. */
    var frame: Image? = null
        private set

    override fun getMenu(): M = container

    /** The state Content draws, read from the menu. */
    abstract fun snapshot(): S

    /** Runs an action the content sent. */
    abstract fun handle(action: A)

    @Composable
    abstract fun Content(state: S)

    fun send(action: A) = handle(action)

    /** Closes the screen once the current input or frame is done. */
    fun requestClose() {
        closing = true
    }

    open fun containerTick() {}

    /** Called when the screen closes. */
    open fun menuClosed() {}

    override fun init() {
        scene?.close()
        state = snapshot()
        scene = ImageComposeScene(width * SCALE, height * SCALE, Density(SCALE.toFloat())) {
            ProvideDesign(design) {
                // The host has no sound engine: the click feedback plays nothing.
                CompositionLocalProvider(LocalUiFeedback provides UiFeedback { }) {
                    state?.let { Content(it) }
                }
            }
        }
    }

    /** Polls the snapshot and renders the scene. */
    open fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        state = snapshot()
        // Like a frame of the game's render thread: state changed by input or by the menu since the last frame is applied.
        androidx.compose.runtime.snapshots.Snapshot.sendApplyNotifications()
        nanos += 50_000_000
        frame = scene?.render(nanos)
        closeIfRequested()
    }

    open fun mouseMoved(x: Double, y: Double) = pointer(PointerEventType.Move, x, y, null)

    open fun mouseClicked(x: Double, y: Double, button: Int): Boolean {
        if (Offset(x.toFloat() * SCALE, y.toFloat() * SCALE) != pointer) mouseMoved(x, y)
        return pointer(PointerEventType.Press, x, y, PointerButton(button))
    }

    open fun mouseReleased(x: Double, y: Double, button: Int) = pointer(PointerEventType.Release, x, y, PointerButton(button))

    open fun mouseScrolled(x: Double, y: Double, sx: Double, sy: Double): Boolean {
        scene?.sendPointerEvent(PointerEventType.Scroll, Offset(x.toFloat() * SCALE, y.toFloat() * SCALE), Offset(-sx.toFloat(), -sy.toFloat()))
        return done()
    }

    /** A GLFW key with GLFW modifier bits (shift 1, control 2, alt 4, super 8). */
    open fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean {
        val key = Key(KEYS[keyCode] ?: keyCode)
        scene?.sendKeyEvent(KeyEvent(key, KeyEventType.KeyDown, isCtrlPressed = modifiers and 2 != 0, isMetaPressed = modifiers and 8 != 0,
            isAltPressed = modifiers and 4 != 0, isShiftPressed = modifiers and 1 != 0))
        return done()
    }

    open fun charTyped(character: Char, modifiers: Int): Boolean {
        val awt = java.awt.event.KeyEvent(java.awt.Canvas(), java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, character)
        scene?.sendKeyEvent(KeyEvent(Key.Unknown, KeyEventType.Unknown, character.code, nativeEvent = awt))
        return done()
    }

    override fun removed() {
        menuClosed()
        scene?.close()
        scene = null
    }

    private fun pointer(type: PointerEventType, x: Double, y: Double, button: PointerButton?): Boolean {
        pointer = Offset(x.toFloat() * SCALE, y.toFloat() * SCALE)
        scene?.sendPointerEvent(type, pointer, button = button, keyboardModifiers = PointerKeyboardModifiers())
        return done()
    }

    private fun done(): Boolean {
        closeIfRequested()
        return true
    }

    private fun closeIfRequested() {
        if (closing) {
            closing = false
            onClose()
        }
    }

    companion object {
        /** Screen pixels per GUI pixel. */
        const val SCALE = 2

        /** GLFW key codes that differ from the AWT ones Compose reads. */
        private val KEYS = mapOf(256 to 27, 257 to 10, 258 to 9, 259 to 8, 261 to 127, 262 to 39, 263 to 37, 264 to 40, 265 to 38, 268 to 36, 269 to 35)
    }
}
