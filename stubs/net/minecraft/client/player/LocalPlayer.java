// Stand-in for Minecraft's LocalPlayer: the client's own player, the same profile as its ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, ServerPlayer profile) {
        super(level, profile.getUUID(), profile.getName().getString());
    }

    /** Closes the open menu on both sides, as the close packet does on the server. */
    public void closeContainer() {
        // Client screen and menu stay; Minecraft's also resets both.
        var server = net.neoforged.neoforge.server.ServerLifecycleHooks.getCurrentServer();
        ServerPlayer self = server == null ? null : server.getPlayer(getUUID());
        if (self != null) {
            self.closeContainer();
        }
    }
}
