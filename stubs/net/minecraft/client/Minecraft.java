// Stand-in for Minecraft's Minecraft: the client half of the host. A client joins a server as a player; it then holds
// a client level mirrored from the server's overworld, a LocalPlayer for the same profile and the current screen; and
// its font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Screen screen;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final Font font = new Font();

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    /** Logs in to the server as {@code name}; returns the server's player for the same profile. */
    public ServerPlayer join(MinecraftServer server, String name) {
        ServerPlayer serverPlayer = server.addPlayer(name);
        setScreen(null);
        level = new ClientLevel();
        player = new LocalPlayer(level, serverPlayer);
        level.addPlayer(player);
        server.overworld().setClient(level);
        return serverPlayer;
    }

    /** Shows a screen (null shows the world); the screen is laid out at a 640 x 360 GUI size (a 1920 x 1080 window at GUI scale 3). */
    public void setScreen(@Nullable Screen next) {
        if (screen != null) {
            screen.removed();
        }
        screen = next;
        if (next != null) {
            next.init(this, 640, 360);
        }
    }
}
