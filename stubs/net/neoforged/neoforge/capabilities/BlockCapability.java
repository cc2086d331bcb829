// Stand-in for NeoForge's BlockCapability: a kind of handler a block gives on a face (the context), answered by the
// providers registered for block-entity types in RegisterCapabilitiesEvent.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
    /** Filled by {@link RegisterCapabilitiesEvent}. */
    final Map<BlockEntityType<?>, BiFunction<BlockEntity, C, T>> providers = new HashMap<>();

    /**
     * Ignores name and type; NeoForge returns one capability per name.
     */
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation name, Class<T> type) {
        return new BlockCapability<>();
    }

    @Nullable
    public T getCapability(@Nullable BlockEntity blockEntity, C context) {
        var provider = blockEntity == null || blockEntity.isRemoved() ? null : providers.get(blockEntity.getType());
        return provider == null ? null : provider.apply(blockEntity, context);
    }
}
