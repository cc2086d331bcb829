// Stand-in for dev.compixel's ComposeMenuSlots: places a menu's slots inside a Compose layout and records where each
// slot and the slot area are, so that a click there is the game's slot click; plain item slots draw their stack.
package dev.compixel.forge.slots

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.compixel.forge.item.ItemIcon
import dev.compixel.forge.item.MinecraftItemIcon
import dev.compixel.ui.ore.display.OreText
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.Slot

/** The slots of [menu]; [scale] is the screen pixels per GUI pixel. */
class ComposeMenuSlots<M : AbstractContainerMenu>(val menu: M, private val scale: Float) {
    private val slots = HashMap<Int, MenuSlotBounds>()
    private var area: MenuSlotBounds? = null
    private var frame by mutableIntStateOf(0)

    /** False while the slots must not be clicked (for example while another page covers them). */
    var interactionsEnabled = true

    /** Marks the layout that holds the slots. */
    fun areaModifier(): Modifier = Modifier.onGloballyPositioned { area = bounds(it) }

    fun areaBounds(): MenuSlotBounds? = area

    fun bounds(index: Int): MenuSlotBounds? = slots[index]

    /** The menu's slot [index], read anew at each frame. */
    fun slot(index: Int): Slot {
        frame
        return menu.getSlot(index)
    }

    /** Places slot [index] over [modifier]'s bounds; an item slot draws its stack and count. */
    @Composable
    fun Slot(index: Int, modifier: Modifier) {
        val stack = slot(index).item
        Box(modifier.onGloballyPositioned { slots[index] = bounds(it) }, contentAlignment = Alignment.Center) {
            if (!stack.isEmpty) {
                MinecraftItemIcon(ItemIcon.snapshot(stack), Modifier.fillMaxSize().padding(1.dp))
                if (stack.count > 1) {
                    OreText("${stack.count}", Modifier.align(Alignment.BottomEnd), Color.White, style = TextStyle(fontSize = 6.sp), shadow = true)
                }
            }
        }
    }

    /** The slot under a GUI point, or null. */
    internal fun slotAt(x: Double, y: Double): Int? =
        if (interactionsEnabled) slots.entries.firstOrNull { it.value.contains(x, y) }?.key else null

    internal fun nextFrame() {
        frame++
    }

    private fun bounds(coordinates: LayoutCoordinates) = coordinates.boundsInRoot().let {
        MenuSlotBounds(it.left / scale, it.top / scale, it.right / scale, it.bottom / scale)
    }
}
