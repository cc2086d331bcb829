package com.ixvovia.beyonddimensions.api.storage.key.impl;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * The amount overlay shared by the key renderers: right-aligned at the bottom of the 16 by 16 icon.
 */
final class RenderText {
    private RenderText() {
    }

    static void amount(GuiGraphics graphics, String text, int x, int y) {
        var font = Minecraft.getInstance().font;
        graphics.drawString(font, text, x + 17 - font.width(text), y + 9, 0xFFFFFFFF, true);
    }
}
