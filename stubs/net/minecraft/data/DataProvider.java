// Stand-in for Minecraft's DataProvider: one part of a data run, which writes its files when run.
package net.minecraft.data;

import java.io.IOException;

public interface DataProvider {
    /**
     * This runs synchronously with no CachedOutput, unlike the game's, which returns a
     * CompletableFuture.
     */
    void run() throws IOException;

    String getName();
}
