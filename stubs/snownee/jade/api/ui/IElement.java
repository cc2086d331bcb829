// Stand-in for Jade's IElement: one piece of a tooltip line, with its size, its offset and its narration.
package snownee.jade.api.ui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.phys.Vec2;

public interface IElement {
    Vec2 getSize();

    Vec2 getTranslation();

    void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY);

    IElement translate(Vec2 offset);

    /** Sets what narration says for it; null says nothing. */
    IElement message(String message);

    String getMessage();
}
