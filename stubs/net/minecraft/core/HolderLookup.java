// Stand-in for Minecraft's HolderLookup: read access to registries, handed to saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
