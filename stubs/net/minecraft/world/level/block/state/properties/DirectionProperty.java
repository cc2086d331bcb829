// Stand-in for Minecraft's DirectionProperty: a block-state property over some of the six directions.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.ArrayList;
import java.util.List;

public final class DirectionProperty extends Property<Direction> {
    private DirectionProperty(String name, List<Direction> values) {
        super(name, values);
    }

    public static DirectionProperty create(String name, Iterable<Direction> values) {
        List<Direction> list = new ArrayList<>();
        values.forEach(list::add);
        return new DirectionProperty(name, list);
    }
}
