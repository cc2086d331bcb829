// Stand-in for Jade's Element: the base of elements, keeping the offset and narration.
package snownee.jade.api.ui;

import net.minecraft.world.phys.Vec2;

public abstract class Element implements IElement {
    private Vec2 translation = new Vec2(0, 0);
    private String message;

    @Override
    public Vec2 getTranslation() {
        return translation;
    }

    @Override
    public IElement translate(Vec2 offset) {
        translation = new Vec2(translation.x + offset.x, translation.y + offset.y);
        return this;
    }

    @Override
    public IElement message(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
