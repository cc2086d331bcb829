// Stand-in for Jade's ITooltip: the tooltip's lines of elements, each tagged with the provider that added it.
package snownee.jade.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.ui.IElement;
import snownee.jade.api.ui.ScreenDirection;

public interface ITooltip {
    void add(Component text);

    void add(List<IElement> line);

    /** The margin on one side of a line; a negative index counts from the last line. */
    void setLineMargin(int index, ScreenDirection side, int margin);

    /** Removes the lines the provider with this uid added. */
    void remove(ResourceLocation tag);
}
