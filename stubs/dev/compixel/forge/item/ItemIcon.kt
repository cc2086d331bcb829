// Stand-in for dev.compixel's item icons: a value naming what to draw for an item. In this stand-in an
// item draws as a plain solid placeholder whose colour comes from its registry id.
package dev.compixel.forge.item

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.world.item.ItemStack

/** Equal icons draw the same; [key] names what is drawn (an item's registry id, or a drawn icon's key). */
class ItemIcon private constructor(val key: String, private val draw: ((GuiGraphics) -> Unit)? = null) {
    /** The placeholder colour: a hue picked from the key, bright enough to stand out on dark panels. */
    val color: Color = Color.hsv(((key.hashCode() * -1640531535) ushr 8) % 360f, 0.55f, 0.85f)

    override fun equals(other: Any?) = other is ItemIcon && other.key == key
    override fun hashCode() = key.hashCode()
    override fun toString() = "ItemIcon($key)"

    companion object {
        /** The icon of [stack]'s item, taken now. */
        fun snapshot(stack: ItemStack): ItemIcon = ItemIcon(BuiltInRegistries.ITEM.getKey(stack.item).toString())

        /** An icon drawn by [draw] on the game's GUI graphics; icons with equal [key]s are equal. */
        fun drawn(key: String, draw: (GuiGraphics) -> Unit): ItemIcon = ItemIcon("drawn:$key", draw)
    }

    /** Runs a drawn icon's draw calls on a stand-in [GuiGraphics]. */
    internal fun drawOn(graphics: GuiGraphics) {
        draw?.invoke(graphics)
    }
}

/** Draws [icon] filling [modifier]'s bounds: a solid square, darker along its bottom edge. */
@Composable
fun MinecraftItemIcon(icon: ItemIcon, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        icon.drawOn(GuiGraphics())
        val m = size.minDimension / 16f
        drawRect(icon.color, Offset(m * 2, m * 2), Size(size.width - m * 4, size.height - m * 4))
        drawRect(Color(icon.color.red * 0.6f, icon.color.green * 0.6f, icon.color.blue * 0.6f), Offset(m * 2, size.height - m * 4), Size(size.width - m * 4, m * 2))
    }
}

/** How the screen's native item layer is sized: the atlas texture it draws items into. */
data class NativeItemOptions(val textureWidth: Int, val textureHeight: Int)
