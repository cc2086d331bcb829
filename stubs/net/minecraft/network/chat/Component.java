// Stand-in for Minecraft's Component: a piece of chat text, literal or translated, with siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The text as the player reads it. */
    String getString();

    MutableComponent copy();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
