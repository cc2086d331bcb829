// Stand-in for Minecraft's Level: one world of the server or of the client, with its time and players.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;

public abstract class Level {
    private final boolean clientSide;
    protected long gameTime;
    private final List<Player> players = new ArrayList<>();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public List<? extends Player> players() {
        return players;
    }

    public void addPlayer(Player player) {
        players.add(player);
    }
}
