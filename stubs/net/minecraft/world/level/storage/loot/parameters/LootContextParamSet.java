// Stand-in for Minecraft's LootContextParamSet: the kind of event a loot table is rolled for, named in the table's
// "type".
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;

public record LootContextParamSet(ResourceLocation name) {
}
