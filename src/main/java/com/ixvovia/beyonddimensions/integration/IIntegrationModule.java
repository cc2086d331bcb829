package com.ixvovia.beyonddimensions.integration;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The part of the mod that works with another mod, created only when that mod is loaded.
 */
public interface IIntegrationModule {
    String modId();

    /** Called from the mod's constructor, with the mod bus and the game bus. */
    void onBootstrap(IEventBus modBus, IEventBus gameBus);

    void onCommonSetup(FMLCommonSetupEvent event);
}
