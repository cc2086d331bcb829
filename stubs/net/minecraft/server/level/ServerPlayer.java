// Stand-in for Minecraft's ServerPlayer: a player as the server holds it. Opening a menu builds the server's menu and,
// on the client of the same profile, the client's menu from the extra data, and opens the screen registered for it.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
        extraDataWriter.accept(extraData);
        // The game sends the client a packet to open its menu, but this stub builds the client's
        // menu and screen right here, and only when the local player has this player's UUID.
        Minecraft client = Minecraft.getInstance();
        LocalPlayer local = client.player;
        if (local != null && local.getUUID().equals(getUUID())) {
            AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, local.getInventory(), extraData);
            local.containerMenu = clientMenu;
            client.setScreen(MenuScreens.create(clientMenu, local.getInventory(), provider.getDisplayName()));
        }
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    /** Closes the open menu on both sides. */
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
        // This stub also closes the client's menu directly instead of sending a close packet.
        LocalPlayer local = Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(getUUID()) && local.containerMenu != null) {
            local.containerMenu.removed(local);
            local.containerMenu = null;
            Minecraft.getInstance().setScreen(null);
        }
    }
}
