/*
 * Gathers on the server the stacks held by a net interface or a net furnace and sends them to the
 * client for DeviceContentsComponent. All handlers of the entity are read, and equal keys are
 * merged into one total in first-seen order. The list is written under UID only when it has at
 * least one entry. Data is requested only for the entity types that storages recognises.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import com.google.common.math.LongMath;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.StackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;

/**
 * A server-side data provider that adds the contents of our device to the server data.
 */
public enum DeviceContentsProvider implements IServerDataProvider<BlockAccessor> {
    INSTANCE;

    static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("beyonddimensions", "contents");
    static final StreamCodec<RegistryFriendlyByteBuf, List<KeyAmount>> CODEC = KeyAmount.STREAM_CODEC.apply(ByteBufCodecs.list());

    @Override
    public void appendServerData(CompoundTag data, BlockAccessor accessor) {
        // A LinkedHashMap keeps slot order, so the tooltip lists keys in the order they are first
        // found across the handlers.
        var merged = new LinkedHashMap<IStackKey<?>, Long>();
        for (var storage : storages(accessor.getBlockEntity())) {
            for (var stack : storage.getStorage()) {
                if (!stack.isEmpty()) {
                    // Equal keys in different slots add up. Amounts of 5 and 7 give 12. The
                    // saturated add stops at Long.MAX_VALUE instead of wrapping negative.
                    merged.merge(stack.key(), stack.amount(), LongMath::saturatedAdd);
                }
            }
        }
        // Writes nothing for an empty device, so the client's tag lookup returns null and no
        // contents are shown.
        if (merged.isEmpty()) return;
        var contents = new ArrayList<KeyAmount>(merged.size());
        merged.forEach((k, a) -> contents.add(new KeyAmount(k, a)));
        data.put(UID.toString(), accessor.encodeAsNbt(CODEC, contents));
    }

    @Override
    public boolean shouldRequestData(BlockAccessor accessor) {
        return !storages(accessor.getBlockEntity()).isEmpty();
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    /**
     * Furnaces give four handlers, in input, fuel, output and fuel-return order. Interfaces give
     * one. Any other entity gives an empty list, which also turns off data requests.
     */
    private static List<StackHandler> storages(BlockEntity be) {
        if (be instanceof NetInterfaceBlockEntity netInterface) {
            return List.of(netInterface.getStackHandler());
        } else if (be instanceof BaseNetFurnaceBlockEntity<?> furnace) {
            return List.of(furnace.getInputStorageSlots(),furnace.getFuelStorageSlots(),furnace.getOutputStorageSlots(),furnace.getFuelReturnSlots());
        }
        return List.of();
    }
}
