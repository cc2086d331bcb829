package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Picks the item of the block at {@code pos} out of the sender's primary network: up to one full stack goes into the
 * inventory, and what does not fit goes back.
 */
public record PickBlockFromNetPacket(BlockPos pos) implements CustomPacketPayload {
    public static final Type<PickBlockFromNetPacket> TYPE = new Type<>(BeyondDimensions.makeId("pick_block_from_net"));
    public static final StreamCodec<ByteBuf, PickBlockFromNetPacket> STREAM_CODEC =
            StreamCodec.composite(BlockPos.STREAM_CODEC, PickBlockFromNetPacket::pos, PickBlockFromNetPacket::new);

    public static void handle(PickBlockFromNetPacket packet, IPayloadContext context) {
        // Sent by the client only: the client side has nothing to do.
        if (context.player().level().isClientSide()) return;
        context.enqueueWork(() -> {
            var player = context.player();
            var net = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID());
            // Air, or a block with no item form, gives an empty stack, and the work ends below.
            var wanted = new ItemStack(player.level().getBlockState(packet.pos).getBlock().asItem());
            if (net == null || wanted.isEmpty()) return;
            var storage = net.getUnifiedStorage();
            var key = new ItemStackKey(wanted);
            // This takes at most one full stack, for real; the stack holds only what the network
            // had, so asking 64 with 20 stored gives 20.
            var picked = key.toStack(storage.extract(key, wanted.getMaxStackSize(), false, false).amount());
            // Adding to the inventory shrinks picked by what it took, so what is left did not fit
            // and goes back into the network.
            player.getInventory().add(picked);
            if (!picked.isEmpty()) storage.insert(key, picked.getCount(), false);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
