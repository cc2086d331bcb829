// Stand-in for NeoForge's NewRegistryEvent: fired on the mod bus before registration, so mods add their own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class NewRegistryEvent extends Event implements IModBusEvent {
    public void register(Registry<?> registry) {
        BuiltInRegistries.add(registry);
    }
}
