package com.ixvovia.beyonddimensions.api.storage.key;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * How a kind of key is shown: its count text, its name, its icon and its amount overlay.
 */
public interface StackKeyRender {
    String getCountText(long amount);

    Component getDisplayName(IStackKey<?> key);

    void render(GuiGraphics graphics, IStackKey<?> key, int x, int y);

    /** The count text, right-aligned at the bottom of the 16 by 16 icon. */
    default void renderAmount(GuiGraphics graphics, long amount, int x, int y) {
        var text = getCountText(amount);
        var font = Minecraft.getInstance().font;
        // The text ends at x + 17, so a 12-wide count starts at x + 5. y + 9 puts it in the lower
        // half, in opaque white with a shadow.
        graphics.drawString(font, text, x + 17 - font.width(text), y + 9, 0xFFFFFFFF, true);
    }
}
