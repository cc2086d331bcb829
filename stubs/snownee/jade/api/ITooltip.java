// Stand-in for Jade's ITooltip: lines of elements, each tagged with the uid of the provider that added it.
package snownee.jade.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.ScreenDirection;

public interface ITooltip {
    void add(Component text);

    void add(List<IElement> line);

    /** A negative index counts from the last line. */
    void setLineMargin(int index, ScreenDirection side, int margin);

    void remove(ResourceLocation tag);
}
