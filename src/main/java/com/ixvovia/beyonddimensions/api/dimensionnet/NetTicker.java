/*
 * Listens on the game event bus for the end of each server tick and ticks every network, in id
 * order, as DimensionsNet.getAllNets returns them.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Ticks every network once per server tick.
 */
@EventBusSubscriber(modid = BDConstants.MODID)
public final class NetTicker {
    private NetTicker() {
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        for (var net : DimensionsNet.getAllNets()) net.tick();
    }
}
