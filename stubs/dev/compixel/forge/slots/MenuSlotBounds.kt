// Stand-in for dev.compixel's MenuSlotBounds: where a menu slot (or the slot area) sits on the screen, in GUI pixels.
package dev.compixel.forge.slots

data class MenuSlotBounds(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun contains(x: Double, y: Double) = x >= left && x < right && y >= top && y < bottom
}
