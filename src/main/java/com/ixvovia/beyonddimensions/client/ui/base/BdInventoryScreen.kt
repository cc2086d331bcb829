package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.client.ui.theme.BdDesign
import dev.compixel.forge.ComposeInventoryScreen
import dev.compixel.forge.item.NativeItemOptions
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu

/**
 * Shared base for every BD screen that shows menu slots: the slot twin of [BdMenuScreen], over a [BdDesign]-bound
 * [ComposeInventoryScreen]. Its [BdPageHost] also turns slot clicks off while another page covers the slots.
 */
abstract class BdInventoryScreen<M : AbstractContainerMenu, S : Any, A : Any>(
    menu: M,
    title: Component,
) : ComposeInventoryScreen<M, S, A>(menu, title, NativeItemOptions(textureWidth = 256, textureHeight = 512), BdDesign) {

    /**
     * The host gets the menu, this screen and its slots. Closing from a page goes through
     * requestClose.
     */
    protected val pages: BdPageHost<M> = BdPageHost(container, this, inventory) { requestClose() }

    /**
     * The host is updated on every tick and after every input. Because it runs after super handles
     * the event, a click that switches pages changes slot clicks from the next event on.
     */
    override fun containerTick() { pages.update() }

    override fun mouseClicked(x: Double, y: Double, button: Int): Boolean =
        super.mouseClicked(x, y, button).also { pages.update() }

    override fun mouseReleased(x: Double, y: Double, button: Int): Boolean =
        super.mouseReleased(x, y, button).also { pages.update() }

    override fun mouseScrolled(x: Double, y: Double, sx: Double, sy: Double): Boolean =
        super.mouseScrolled(x, y, sx, sy).also { pages.update() }

    override fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean =
        super.keyPressed(keyCode, scanCode, modifiers).also { pages.update() }

    override fun charTyped(character: Char, modifiers: Int): Boolean =
        super.charTyped(character, modifiers).also { pages.update() }

    /**
     * After this the host no longer touches the slots.
     */
    override fun menuClosed() {
        pages.close()
    }
}
