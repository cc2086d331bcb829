package com.ixvovia.beyonddimensions.api.storage.key;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * How a kind of key is shown: its count text, its name, its icon and its amount overlay.
 */
public interface StackKeyRender {
    String getCountText(long amount);

    Component getDisplayName(IStackKey<?> key);

    void render(GuiGraphics graphics, IStackKey<?> key, int x, int y);

    void renderAmount(GuiGraphics graphics, long amount, int x, int y);
}
