// Stand-in for Jade's IDisplayHelper: text helpers and the tooltip's current opacity (the stand-in's is always shown
// fully).
package snownee.jade.api.ui;

import net.minecraft.network.chat.Component;

public interface IDisplayHelper {
    static IDisplayHelper get() {
        return new IDisplayHelper() {
        };
    }

    /** The text without its formatting. */
    default Component stripColor(Component text) {
        return Component.literal(text.getString());
    }

    default float opacity() {
        return 1;
    }
}
