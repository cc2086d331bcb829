// Stand-in for Jade's IElement: a piece of a tooltip line, with its size, offset and narration (null for none).
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

public interface IElement {
    Vec2 getSize();

    Vec2 getTranslation();

    void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY);

    IElement translate(Vec2 offset);

    IElement message(String message);

    String getMessage();
}
