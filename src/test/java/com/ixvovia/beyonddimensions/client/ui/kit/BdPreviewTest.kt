/*
 * Builds eight item icons under a gallery namespace and renders the preview gallery with them and
 * three side mode labels, in a 636 by 900 pixel scene at density 3. It writes the image to target/
 * and checks the gallery's width.
 */
package com.ixvovia.beyonddimensions.client.ui.kit

import com.ixvovia.beyonddimensions.client.ui.theme.BdPreview
import com.ixvovia.beyonddimensions.client.ui.theme.BdPreviewContent
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode
import dev.compixel.forge.item.ItemIcon
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The gallery renders every widget it shows; the PNG lands in target/ to be looked at. */
class BdPreviewTest {
    @Test
    fun rendersGallery() {
        val items = List(8) { i ->
            val id = ResourceLocation.fromNamespaceAndPath("gallery", "item_$i")
            // Each id is looked up first, and a bare item is registered only when the lookup gives
            // null.
            ItemIcon.snapshot(ItemStack(BuiltInRegistries.ITEM.get(id) ?: Registry.register(BuiltInRegistries.ITEM, id, Item(Item.Properties()))))
        }
        val sides = mapOf(SideMode.INPUT to "Input", SideMode.OUTPUT to "Output", SideMode.BOTH to "Both")
        val s = KitScene(212 * 3, 300 * 3, 3f) { at("gallery") { BdPreview(BdPreviewContent(items[0], "Gallery", items, sides)) } }
        s.png("target/bd-preview.png")
        // 212 dp at density 3 is 636 pixels, the full width of the scene.
        assertEquals(212f * 3, s.bounds.getValue("gallery").width)
    }
}
