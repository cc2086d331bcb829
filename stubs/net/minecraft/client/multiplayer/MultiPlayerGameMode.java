// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions that go to the server. A slot click runs on the
// client's menu and, as the click packet does, on the server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        // Minecraft logs a warning on a mismatched container; this returns silently.
        if (player.containerMenu == null || player.containerMenu.containerId != containerId) {
            return;
        }
        player.containerMenu.clicked(slotId, button, type, player);
        ServerPlayer server = ServerLifecycleHooks.getCurrentServer().getPlayer(player.getUUID());
        if (server != null && server.containerMenu != null && server.containerMenu.containerId == containerId) {
            server.containerMenu.clicked(slotId, button, type, server);
            server.containerMenu.broadcastChanges();
        }
    }
}
