/*
 * Picks a registry lookup that suits the caller's context. The running server's registries are
 * used only on the server thread. On a physical client, the connection's or the client level's
 * registries are used. Otherwise a lookup over the built-in registries is returned.
 */
package com.ixvovia.beyonddimensions.util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

/**
 * 得到当前 RegistryAccess。优先级：
 * 1) 仅当在服务端线程时取服务器的
 * 2) 客户端：优先取连接的，其次取客户端世界的
 * 3) 都不是 → 仅内置注册表
 */
public final class RegistryAccessResolver {

    /**
     * Built once at class load from the built-in registries only, so data-driven registries synced
     * from a world are not in it.
     */
    private static final HolderLookup.Provider BUILTIN =
            RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);

    @NotNull
    public static HolderLookup.Provider resolve() {
        MinecraftServer srv = ServerLifecycleHooks.getCurrentServer();
        // The thread check keeps the client thread in singleplayer from picking up the integrated
        // server's registries.
        if (srv != null && srv.isSameThread()) return srv.registryAccess();

        // On a dedicated server off the server thread, this falls through to BUILTIN without
        // touching client classes.
        if (FMLEnvironment.dist == Dist.CLIENT)
            return resolveClient();

        return BUILTIN;
    }

    private static HolderLookup.Provider resolveClient() {
        Minecraft mc = Minecraft.getInstance();
        ClientPacketListener conn = mc.getConnection();
        if (conn != null) return conn.registryAccess();
        if (mc.level != null) return mc.level.registryAccess();
        return BUILTIN;
    }
}
