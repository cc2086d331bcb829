// Stand-in for Minecraft's GuiGraphics: draws onto the screen; here each draw call is recorded in order, so what a
// screen drew can be read back.
package net.minecraft.client.gui;

import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();
    private final com.mojang.blaze3d.vertex.PoseStack pose = new com.mojang.blaze3d.vertex.PoseStack();

    public com.mojang.blaze3d.vertex.PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        drawn.add("fill " + minX + "," + minY + "," + maxX + "," + maxY + " #" + Integer.toHexString(color));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        drawn.add("item " + stack.getItem() + " " + x + "," + y);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        // Colour and shadow are not recorded, though Minecraft draws both.
        drawn.add("text " + text + " " + x + "," + y);
        return x + font.width(text);
    }

    /** The draw calls so far, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
