/*
 * Carries a switch action and a network id from client to server. On the server, handle passes
 * both, with the sender's UUID, to DimensionsNet.switchPrimaryNet, queued through enqueueWork. The
 * tests pass -1 as the id with CYCLE_NEXT and CLEAR_PRIMARY.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Changes the sender's primary network: the next one, the network {@code id}, or none. */
public record PrimaryNetSwitchActionPacket(PrimaryNetSwitchAction action, int id) implements CustomPacketPayload {
    public static final Type<PrimaryNetSwitchActionPacket> TYPE = new Type<>(BeyondDimensions.makeId("primary_net_switch_action"));
    /**
     * The action travels as its ordinal, and decoding looks it up again in values(). Both sides
     * therefore need the same order of enum constants, or an ordinal decodes to a different
     * action.
     */
    public static final StreamCodec<ByteBuf, PrimaryNetSwitchActionPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(i -> PrimaryNetSwitchAction.values()[i], Enum::ordinal), PrimaryNetSwitchActionPacket::action,
            ByteBufCodecs.VAR_INT, PrimaryNetSwitchActionPacket::id,
            PrimaryNetSwitchActionPacket::new);

    public static void handle(PrimaryNetSwitchActionPacket packet, IPayloadContext context) {
        // Sent by the client only: the client side has nothing to do.
        if (context.player().level().isClientSide()) return;
        // The success flag that switchPrimaryNet returns is not used here, and nothing is sent
        // back to the client.
        context.enqueueWork(() -> DimensionsNet.switchPrimaryNet(context.player().getUUID(), packet.action, packet.id));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
