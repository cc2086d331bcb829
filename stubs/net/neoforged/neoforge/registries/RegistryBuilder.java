// Stand-in for NeoForge's RegistryBuilder: makes a mod's own registry (NewRegistryEvent adds it to the game).
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private final ResourceKey<? extends Registry<T>> key;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Whether clients receive the registry's ids; both sides share one registry in the stand-in host. */
    public RegistryBuilder<T> sync(boolean sync) {
        return this;
    }

    public Registry<T> create() {
        return new MappedRegistry<>(key);
    }
}
