/*
 * The payload carries a player UUID string and a terminal kind. The handler uses only the kind and
 * opens that terminal on the main thread for the player who sent the packet.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.client.gui.NetMenuType;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Asks the server to open the network terminal of the given kind for the sending player.
 */
public record OpenNetGuiPacket(String playerUuid, NetMenuType menuType) implements CustomPacketPayload {
    public static final Type<OpenNetGuiPacket> TYPE = new Type<>(BeyondDimensions.makeId("open_net_gui"));
    /**
     * The kind travels as its ordinal and is decoded with values()[i], so both sides need the same
     * enum order; an id outside the range throws while decoding.
     */
    public static final StreamCodec<ByteBuf, OpenNetGuiPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, OpenNetGuiPacket::playerUuid,
            ByteBufCodecs.idMapper(i -> NetMenuType.values()[i], Enum::ordinal), OpenNetGuiPacket::menuType,
            OpenNetGuiPacket::new);

    public static void handle(OpenNetGuiPacket packet, IPayloadContext context) {
        // playerUuid is not read here; the menu always opens for the context's player, and nothing
        // happens if that is not a ServerPlayer.
        if (context.player() instanceof ServerPlayer player) context.enqueueWork(() -> DimensionsNetMenu.open(player, packet.menuType));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
