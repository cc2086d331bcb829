/*
 * Carries a network id and a new name to the server. There the handler looks the network up, reads
 * the sender's rank in it and sets the name if the rank is above Member. Both the lookup and the
 * rename run inside enqueueWork.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Renames the network {@code id}; as the switcher screen offers it, only to its managers and owner. */
public record RenameNetPacket(int id, String name) implements CustomPacketPayload {
    public static final Type<RenameNetPacket> TYPE = new Type<>(BeyondDimensions.makeId("rename_net"));
    /**
     * The id is written as a VarInt and the name as a UTF-8 string under the codec's default
     * length limit.
     */
    public static final StreamCodec<ByteBuf, RenameNetPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, RenameNetPacket::id,
            ByteBufCodecs.STRING_UTF8, RenameNetPacket::name,
            RenameNetPacket::new);

    public static void handle(RenameNetPacket packet, IPayloadContext context) {
        // Sent by the client only: the client side has nothing to do.
        if (context.player().level().isClientSide()) return;
        context.enqueueWork(() -> {
            var net = DimensionsNet.getNetFromId(packet.id);
            // Both an unknown network id and a sender without a rank in the network give a null
            // permission, which skips the rename.
            var permission = net == null ? null : net.getPermission(context.player().getUUID());
            // Any non-null rank other than Member passes, such as Manager. The name is stored
            // exactly as it was sent.
            if (permission != null && permission != NetPermissionlevel.Member) net.setName(packet.name);
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
