package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Puts the sender's main-hand stack into its primary network; what the network does not take stays in the hand. */
public record PutHandItemToNetPacket() implements CustomPacketPayload {
    public static final Type<PutHandItemToNetPacket> TYPE = new Type<>(BeyondDimensions.makeId("put_hand_item_to_net"));
    public static final StreamCodec<ByteBuf, PutHandItemToNetPacket> STREAM_CODEC = StreamCodec.unit(new PutHandItemToNetPacket());

    public static void handle(PutHandItemToNetPacket packet, IPayloadContext context) {
        // Sent by the client only: the client side has nothing to do.
        if (context.player().level().isClientSide()) return;
        context.enqueueWork(() -> {
            var player = context.player();
            var net = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID());
            var held = player.getMainHandItem();
            if (net == null || held.isEmpty()) return;
            // Insert returns what it did not take, and the hand keeps that: 64 held with room for
            // 40 leaves 24, and 0 empties the hand. The held stack is changed in place, so the
            // hand itself shrinks.
            held.setCount((int) net.getUnifiedStorage().insert(new ItemStackKey(held), held.getCount(), false).amount());
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
