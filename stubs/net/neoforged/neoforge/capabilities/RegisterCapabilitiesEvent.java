// Stand-in for NeoForge's RegisterCapabilitiesEvent: where mods give block-entity types their block capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.function.BiFunction;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type, BiFunction<? super BE, C, T> provider) {
        // Registering a type again replaces its provider here; NeoForge keeps each provider and
        // tries them in order.
        capability.providers.put(type, (be, side) -> provider.apply((BE) be, side));
    }
}
