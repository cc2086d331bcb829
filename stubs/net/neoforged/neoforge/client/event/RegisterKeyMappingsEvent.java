// Stand-in for NeoForge's RegisterKeyMappingsEvent: fired on the client's mod bus so mods add their key mappings to the
// game's controls.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
