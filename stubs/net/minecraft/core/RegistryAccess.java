// Stand-in for Minecraft's RegistryAccess: the registries of a world, here the built-in ones.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess BUILTIN = new RegistryAccess() {
    };

    /**
     * The argument is ignored and BUILTIN is returned, unlike the game, which builds the access
     * from the registries it is given.
     */
    static RegistryAccess fromRegistryOfRegistries(Object root) {
        return BUILTIN;
    }
}
