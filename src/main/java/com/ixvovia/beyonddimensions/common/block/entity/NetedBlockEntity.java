package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * The block entity of a {@link com.ixvovia.beyonddimensions.common.block.NetedBlock}: the id of the network it is
 * bound to (-1 for none), saved with the block.
 */
public abstract class NetedBlockEntity extends BlockEntity {
    private static final String NET_ID = "net_id";
    private int netId = -1;

    protected NetedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
        // This marks the block entity changed so that the new id is saved.
        setChanged();
    }

    /** The bound network on the server; null without one, or when it is gone. */
    @Nullable
    public DimensionsNet getNet() {
        // Networks are looked up only on the server, so on the client this is always null, just as
        // with -1 or no level.
        return netId < 0 || level == null || level.isClientSide() ? null : DimensionsNet.getNetFromId(netId);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing tag, or one that is not an int, loads as unbound (-1).
        netId = tag.contains(NET_ID, CompoundTag.TAG_INT) ? tag.getInt(NET_ID) : -1;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt(NET_ID, netId);
    }
}
