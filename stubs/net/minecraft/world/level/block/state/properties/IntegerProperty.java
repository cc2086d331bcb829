// Stand-in for Minecraft's IntegerProperty: a block-state property over the integers min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    /**
     * There is no range check here; Minecraft rejects a min below 0 and a max not above the min.
     */
    private IntegerProperty(String name, int min, int max) {
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
}
