// Stand-in for Minecraft's Fluid: one kind of fluid, named by its registry id.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluid {
    /**
     * A direct holder here; Minecraft's is an intrusive reference holder made by the fluid
     * registry.
     */
    private final net.minecraft.core.Holder<Fluid> builtInRegistryHolder = new net.minecraft.core.Holder.Direct<>(this);

    public net.minecraft.core.Holder<Fluid> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(this);
        return id == null ? "fluid.unregistered" : id.toLanguageKey("fluid");
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(this);
        return id == null ? super.toString() : id.toString();
    }
}
