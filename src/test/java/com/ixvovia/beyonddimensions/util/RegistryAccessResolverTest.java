/*
 * Checks which registry access RegistryAccessResolver.resolve returns, depending on the calling
 * thread and the distribution. On the test thread it must be the server's. On a pool thread it
 * must be the client connection's, and with the dist set to dedicated server it must be the object
 * that fromRegistryOfRegistries gives for the built-in registries.
 */
package com.ixvovia.beyonddimensions.util;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegistryAccessResolverTest {
    @TempDir
    Path world;

    @Test
    void serverThreadGetsTheServersRegistriesTheClientItsConnectionsAndNeitherTheBuiltInOnes() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        mc.join(server, "Alex");
        try {
            // Called on the test thread itself, resolve gives the server's registry access.
            assertSame(server.registryAccess(), RegistryAccessResolver.resolve());
            assertSame(mc.getConnection().registryAccess(), CompletableFuture.supplyAsync(RegistryAccessResolver::resolve).join());
            // The dist is global, and finally puts back CLIENT so that other tests are not
            // affected.
            FMLEnvironment.dist = Dist.DEDICATED_SERVER;
            assertSame(RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY),
                    CompletableFuture.supplyAsync(RegistryAccessResolver::resolve).join());
        } finally {
            FMLEnvironment.dist = Dist.CLIENT;
            server.stop();
        }
    }
}
