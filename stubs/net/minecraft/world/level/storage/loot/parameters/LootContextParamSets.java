// Stand-in for Minecraft's LootContextParamSets: the kinds of loot tables, here the one for broken blocks.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public final class LootContextParamSets {
    public static final LootContextParamSet BLOCK = new LootContextParamSet(ResourceLocation.withDefaultNamespace("block"));

    private LootContextParamSets() {
    }
}
