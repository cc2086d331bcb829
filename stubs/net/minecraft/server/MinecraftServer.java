// Stand-in for Minecraft's MinecraftServer, the server half of the stand-in host: it loads the mods, keeps one level
// (the overworld) and its saved data in a world folder, holds the players, and runs ticks on the calling thread.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Thread thread = Thread.currentThread();
    /** The server's registries: the built-in ones, as this host loads no data packs. */
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };
    private final DimensionDataStorage dataStorage;
    private final ServerLevel overworld;
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();
    private int tickCount;
    private int spawnProtection;

    /** Starts a server on the world in {@code worldFolder}; saved data there is loaded again. */
    public MinecraftServer(Path worldFolder) {
        ModLoader.load();
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"), registryAccess());
        this.overworld = new ServerLevel(this);
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == thread;
    }

    /** Host: blocks within this many blocks (horizontally) of the world spawn, the origin, may not be changed. */
    public void setSpawnProtection(int radius) {
        spawnProtection = radius;
    }

    public boolean isUnderSpawnProtection(ServerLevel level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player) {
        // The player is ignored here. Minecraft's dedicated server exempts operators, and turns
        // protection off while there are no operators; this stub does neither.
        return spawnProtection > 0 && Math.max(Math.abs(pos.getX()), Math.abs(pos.getZ())) <= spawnProtection;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** A player joins, standing at the origin of the overworld. */
    public ServerPlayer addPlayer(String name) {
        // Minecraft's offline UUID hashes "OfflinePlayer:" plus the name; this stub hashes the
        // bare name in the default charset, so its ids differ from the game's.
        ServerPlayer player = new ServerPlayer(this, overworld, UUID.nameUUIDFromBytes(name.getBytes()), name);
        players.add(player);
        overworld.addPlayer(player);
        return player;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * One server tick: the tick events on the game bus around the level's tick, then each player's open menu is closed
     * when no longer valid, else sends its changes to the client.
     */
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        if (tickRateManager.runsNormally()) {
            overworld.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : players) {
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            } else if (player.containerMenu != null) {
                player.containerMenu.broadcastChanges();
            }
            sendInventory(player);
        }
    }

    /**
     * The player's inventory slots that changed go to its client, as the inventory menu's broadcast does; so does the
     * stack it carries in its open menu, as the menu's broadcast does.
     */
    private static void sendInventory(ServerPlayer player) {
        var local = net.minecraft.client.Minecraft.getInstance().player;
        if (local != null && local.getUUID().equals(player.getUUID())) {
            var menu = player.containerMenu;
            if (menu != null && local.containerMenu != null && local.containerMenu.containerId == menu.containerId
                    && !net.minecraft.world.item.ItemStack.matches(menu.getCarried(), local.containerMenu.getCarried())) {
                local.containerMenu.setCarried(menu.getCarried().copy());
            }
            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                var stack = player.getInventory().getItem(slot);
                if (!net.minecraft.world.item.ItemStack.matches(stack, local.getInventory().getItem(slot))) {
                    local.getInventory().setItem(slot, stack.copy());
                }
            }
        }
    }

    public void saveAll() {
        dataStorage.save();
    }

    /** Saves the world and stops; a new server on the same folder loads it again. */
    public void stop() {
        saveAll();
        if (ServerLifecycleHooks.getCurrentServer() == this) {
            ServerLifecycleHooks.setCurrentServer(null);
        }
    }
}
