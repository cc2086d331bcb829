// Stand-in for NeoForge's RegisterCapabilitiesEvent: the mod-bus event in which mods say which block-entity types
// expose which block capabilities; the host fires it once while loading.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.function.BiFunction;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
                                                                   BiFunction<? super BE, C, T> provider) {
        capability.register(type, provider);
    }
}
