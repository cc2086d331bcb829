// Stand-in for NeoForge's VariantBlockStateBuilder: a block's blockstate file, one variant per state, keyed by its
// property values ("facing=east,powered=false").
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class VariantBlockStateBuilder {
    private final Block owner;
    private final JsonObject variants = new JsonObject();

    VariantBlockStateBuilder(Block owner) {
        this.owner = owner;
    }

    /** A variant with several models (the game picks one) is written as their list. */
    public VariantBlockStateBuilder forAllStates(Function<BlockState, ConfiguredModel[]> mapper) {
        for (BlockState state : owner.getStateDefinition().getPossibleStates()) {
            JsonArray models = new JsonArray();
            for (ConfiguredModel model : mapper.apply(state)) {
                models.add(model.json());
            }
            variants.add(state.getValues().entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                    .sorted().collect(Collectors.joining(",")), models.size() == 1 ? models.get(0) : models);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private static <V extends Comparable<V>> String name(Property<V> property, Comparable<?> value) {
        return property.getName((V) value);
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.add("variants", variants);
        return json;
    }
}
