/*
 * Binds placed blocks to a network. When a living entity places a subclass block on the server,
 * the block's NetedBlockEntity takes the id of the placer's primary network.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.common.block.entity.NetedBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A block bound to a dimension network: when a player places it, its block entity is bound to that player's primary
 * network.
 */
public abstract class NetedBlock extends BaseEntityBlock {
    protected NetedBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Returns early on the client, when there is no placer, or when the entity at pos is not a
        // NetedBlockEntity, so such blocks stay unbound.
        if (level.isClientSide() || placer == null || !(level.getBlockEntity(pos) instanceof NetedBlockEntity neted)) return;
        DimensionsNet net = DimensionsNet.getPrimaryNetFromPlayer(placer.getUUID());
        // A placer with no primary network leaves the entity's net id as it was.
        if (net != null) neted.setNetId(net.getId());
    }
}
