// Stand-in for Jade's IDisplayHelper: text without formatting, and the tooltip's opacity (here always fully shown).
package snownee.jade.api.ui;

import net.minecraft.network.chat.Component;

public interface IDisplayHelper {
    static IDisplayHelper get() {
        return new IDisplayHelper() {
        };
    }

    default Component stripColor(Component text) {
        return Component.literal(text.getString());
    }

    default float opacity() {
        return 1;
    }
}
