// Stand-in for NeoForge's NeoForgeRegistries: NeoForge's own registries (the fluid types).
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeRegistries {
    /**
     * Only the fluid type registry is here; NeoForge's class holds several more.
     */
    public static final Registry<FluidType> FLUID_TYPES = new MappedRegistry<>(Keys.FLUID_TYPES);

    static {
        BuiltInRegistries.add(FLUID_TYPES);
    }

    private NeoForgeRegistries() {
    }

    public static final class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));

        static {
            // Naming a key makes the registries exist, as NeoForge has them from its start.
            FLUID_TYPES.location();
            NeoForgeRegistries.FLUID_TYPES.key();
        }

        private Keys() {
        }
    }
}
