package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks the server to open the primary-network switcher; its menu is not in this part of the mod, so nothing opens yet.
 */
public record OpenPrimaryNetSwitcherPacket() implements CustomPacketPayload {
    public static final Type<OpenPrimaryNetSwitcherPacket> TYPE = new Type<>(BeyondDimensions.makeId("open_primary_net_switcher"));
    public static final StreamCodec<ByteBuf, OpenPrimaryNetSwitcherPacket> STREAM_CODEC =
            StreamCodec.unit(new OpenPrimaryNetSwitcherPacket());

    public static void handle(OpenPrimaryNetSwitcherPacket packet, IPayloadContext context) {
        // Opening the switcher menu comes with that menu.
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
