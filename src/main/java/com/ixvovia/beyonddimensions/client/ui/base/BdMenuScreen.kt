/*
 * Hosts a Compose-rendered container screen styled by BdDesign, with native item rendering sized
 * to a 256 by 512 texture, and keeps a BdPageHost in step with it. Subclasses reach the host
 * through the protected pages field, and the screen closes the host when the menu closes.
 */
package com.ixvovia.beyonddimensions.client.ui.base

import com.ixvovia.beyonddimensions.client.ui.theme.BdDesign
import dev.compixel.forge.ComposeMenuScreen
import dev.compixel.forge.item.NativeItemOptions
import net.minecraft.network.chat.Component
import net.minecraft.world.inventory.AbstractContainerMenu

/**
 * Shared base for every BD menu screen. Owns the [BdPageHost] and a [BdDesign]-bound
 * [ComposeMenuScreen].
 */
abstract class BdMenuScreen<M : AbstractContainerMenu, S : Any, A : Any>(
    menu: M,
    title: Component,
) : ComposeMenuScreen<M, S, A>(
    menu = menu,
    title = title,
    itemOptions = NativeItemOptions(
        textureWidth = 256,
        textureHeight = 512
    ),
    design = BdDesign,
) {

    /**
     * The host gets this screen's container, the screen itself and a close callback, so a page can
     * shut the screen through requestClose().
     */
    protected val pages: BdPageHost<M> = BdPageHost(container, this, null) { requestClose() }

    /** Refreshes the pages once per container tick. */
    override fun containerTick() { pages.update() }

    // One page.update() per real input event.
    override fun mouseClicked(x: Double, y: Double, button: Int): Boolean =
        super.mouseClicked(x, y, button).also { pages.update() }

    /**
     * The update runs after the superclass handles the event, and whether or not the event was
     * consumed; the super result is returned unchanged.
     */
    override fun mouseReleased(x: Double, y: Double, button: Int): Boolean =
        super.mouseReleased(x, y, button).also { pages.update() }

    override fun mouseScrolled(x: Double, y: Double, sx: Double, sy: Double): Boolean =
        super.mouseScrolled(x, y, sx, sy).also { pages.update() }

    override fun keyPressed(keyCode: Int, scanCode: Int, modifiers: Int): Boolean =
        super.keyPressed(keyCode, scanCode, modifiers).also { pages.update() }

    override fun charTyped(character: Char, modifiers: Int): Boolean =
        super.charTyped(character, modifiers).also { pages.update() }

    override fun menuClosed() {
        // Ends the page host's lifecycle when the container menu closes.
        pages.close()
    }
}
