// Stand-in for dev.compixel's ComposeInventoryScreen: a ComposeMenuScreen whose content places the menu's slots
// through [inventory]; a click on a placed slot is the game's slot click on the menu (the server's menu too), a
// shift-click the game's quick move.
package dev.compixel.forge

import androidx.compose.runtime.Composable
import dev.compixel.forge.item.NativeItemOptions
import dev.compixel.forge.slots.ComposeMenuSlots
import dev.compixel.ui.theme.UiDesign
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu
import net.minecraft.world.inventory.ClickType

abstract class ComposeInventoryScreen<M : AbstractContainerMenu, S : Any, A : Any>(
    menu: M,
    title: Component,
    itemOptions: NativeItemOptions,
    design: UiDesign,
) : ComposeMenuScreen<M, S, A>(menu, title, itemOptions, design) {
    val inventory = ComposeMenuSlots(menu, SCALE.toFloat())

    @Composable
    abstract fun Content(state: S, slots: ComposeMenuSlots<M>)

    @Composable
    final override fun Content(state: S) = Content(state, inventory)

    override fun render(graphics: GuiGraphics, mouseX: Int, mouseY: Int, partialTick: Float) {
        inventory.nextFrame()
        super.render(graphics, mouseX, mouseY, partialTick)
    }

    override fun mouseClicked(x: Double, y: Double, button: Int): Boolean {
        val slot = inventory.slotAt(x, y) ?: return super.mouseClicked(x, y, button)
        val type = if (hasShiftDown()) ClickType.QUICK_MOVE else ClickType.PICKUP
        minecraft.gameMode.handleInventoryMouseClick(container.containerId, slot, button, type, minecraft.player)
        return true
    }
}
