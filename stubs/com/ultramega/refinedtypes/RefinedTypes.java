// Stand-in for the Refined Types mod: the host lists it as loaded.
package com.ultramega.refinedtypes;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("refinedtypes")
public class RefinedTypes {
    public RefinedTypes(IEventBus modBus, ModContainer container) {
    }
}
