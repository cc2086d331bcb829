package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Asks the server to open the magnet's settings; the magnet menu is not in this part of the mod, so nothing opens yet. */
public record OpenMagnetGuiPacket() implements CustomPacketPayload {
    public static final Type<OpenMagnetGuiPacket> TYPE = new Type<>(BeyondDimensions.makeId("open_magnet_gui"));
    public static final StreamCodec<ByteBuf, OpenMagnetGuiPacket> STREAM_CODEC = StreamCodec.unit(new OpenMagnetGuiPacket());

    public static void handle(OpenMagnetGuiPacket packet, IPayloadContext context) {
        // Opening the magnet menu comes with that menu.
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
