// Stand-in for NeoForge's FMLCommonSetupEvent: fired on the mod bus once registration is done, on both sides.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.concurrent.CompletableFuture;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // Runs the work now; NeoForge queues it until after the event.
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
