// Stand-in for NeoForge's IPayloadContext: what a payload handler gets, the player on the receiving side's view.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    Player player();

    /** Runs the work on the receiving side's main thread (the host runs on one thread, so at once). */
    default CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
