// Stand-in for NeoForge's ServerLifecycleHooks: the server that runs now, if any.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
    static MinecraftServer current;

    private ServerLifecycleHooks() {
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return current;
    }

    /** Called by the host's server when it starts and stops. */
    public static void setCurrentServer(@Nullable MinecraftServer server) {
        current = server;
    }
}
