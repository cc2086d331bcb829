// Stand-in for NeoForge's FMLEnvironment: the side this process runs; the stand-in host runs both, as a client does.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
