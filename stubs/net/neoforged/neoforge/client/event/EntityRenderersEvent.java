// Stand-in for NeoForge's EntityRenderersEvent: its renderer registration, fired on the client's mod bus; the stand-in
// host draws no block entities, so the event carries nothing.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterRenderers extends EntityRenderersEvent {
    }
}
