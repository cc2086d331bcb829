// Stand-in for Minecraft's StateDefinition: the properties of an owner (a block) and every state they make.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.state.properties.Property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import org.jetbrains.annotations.Nullable;

public final class StateDefinition<O, S extends StateHolder<O, S>> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();
    private final List<S> states = new ArrayList<>();

    private StateDefinition(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        properties.forEach(p -> this.properties.put(p.getName(), p));
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new HashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> with = new HashMap<>(combo);
                    with.put(property, value);
                    next.add(with);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            S state = factory.apply(owner, combo);
            table.put(state.getValues(), state);
            states.add(state);
        }
        states.forEach(s -> s.table = table);
    }

    public S any() {
        return states.getFirst();
    }

    public List<S> getPossibleStates() {
        return states;
    }

    @Nullable
    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            for (Property<?> property : added) {
                // Only a repeated name is refused in this stub; Minecraft also rejects a property
                // whose name is not valid or that has fewer than two possible values.
                if (properties.stream().anyMatch(p -> p.getName().equals(property.getName()))) {
                    throw new IllegalArgumentException("Duplicate property " + property.getName() + " in " + owner);
                }
                properties.add(property);
            }
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
