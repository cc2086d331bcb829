// Stand-in for Minecraft's ClientPacketListener: the client's connection to the server it joined, with the registries
// the server sent on joining (the client's own copy).
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

public class ClientPacketListener {
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
