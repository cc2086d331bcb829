package com.ixvovia.beyonddimensions.integration;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * The part of the mod that works with another mod.
 */
public interface IIntegrationModule {
    /**
     * The id of the mod this module works with.
     */
    String modId();

    /** Called from the mod's constructor. */
    void onBootstrap(IEventBus modBus, IEventBus gameBus);

    /**
     * Runs during the mod's common setup.
     */
    void onCommonSetup(FMLCommonSetupEvent event);
}
