// Stand-in for Jade's IElementHelper: blank space and a line of text.
package snownee.jade.api.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;

public interface IElementHelper {
    static IElementHelper get() {
        return new IElementHelper() {
        };
    }

    default IElement spacer(int width, int height) {
        return new Element() {
            @Override
            public Vec2 getSize() {
                return new Vec2(width, height);
            }

            @Override
            public void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY) {
            }
        };
    }

    default IElement text(Component text) {
        // Drops the text's styles by drawing a plain string, unlike Jade, which draws the styled
        // component.
        String string = text.getString();
        return new Element() {
            @Override
            public Vec2 getSize() {
                return new Vec2(Minecraft.getInstance().font.width(string), 10);
            }

            @Override
            public void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY) {
                guiGraphics.drawString(Minecraft.getInstance().font, string, (int) x, (int) y, 0xFFFFFFFF, true);
            }
        }.message(string);
    }
}
