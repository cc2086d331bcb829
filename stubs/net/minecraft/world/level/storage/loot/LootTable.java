// Stand-in for Minecraft's LootTable: here only its builder, which holds a table's pools and writes the table's JSON.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public final class LootTable {
    private LootTable() {
    }

    public static Builder lootTable() {
        return new Builder();
    }

    public static final class Builder {
        private final JsonArray pools = new JsonArray();

        /** A pool rolled once that gives one {@code item} if the block survives the explosion that broke it. */
        public Builder withSingleItemPool(ItemLike item) {
            pools.add(JsonParser.parseString("""
                    {"rolls": 1.0, "bonus_rolls": 0.0, "entries": [{"type": "minecraft:item", "name": "%s"}],
                     "conditions": [{"condition": "minecraft:survives_explosion"}]}""".formatted(BuiltInRegistries.ITEM.getKey(item.asItem()))));
            return this;
        }

        public JsonObject toJson(LootContextParamSet type, ResourceKey<LootTable> key) {
            JsonObject json = new JsonObject();
            json.addProperty("type", type.name().toString());
            json.add("pools", pools);
            json.addProperty("random_sequence", key.location().toString());
            return json;
        }
    }
}
