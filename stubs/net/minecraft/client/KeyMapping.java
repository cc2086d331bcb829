// Stand-in for Minecraft's KeyMapping: a key binding. Pressing its key counts a click on each registered mapping bound
// to it; the mod takes the clicks with consumeClick, usually on the client tick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private final int key;
    private int clickCount;

    /** The name and category are translation keys the controls list shows. */
    public KeyMapping(String name, int keyCode, String category) {
        // Name and category are dropped; Minecraft's getName and getCategory return them.
        this.key = keyCode;
    }

    /** Takes one click counted since the last call; false when none is left. */
    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** Host: the mapping joins the game's controls (what the key-mapping registration event does). */
    public static void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }

    /** Host: the key with this code was pressed; each registered mapping bound to it counts a click. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.key == keyCode) {
                mapping.clickCount++;
            }
        }
    }
}
