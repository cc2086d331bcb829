/*
 * Opens the primary-network switcher menu for the sending player on the server. The unit codec
 * writes no bytes, so the packet carries no data. handle checks that the sender is a server player
 * and then queues the menu opening with enqueueWork.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.menu.PrimaryNetSwitcherMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Asks the server to open the primary-network switcher for the sending player. */
public record OpenPrimaryNetSwitcherPacket() implements CustomPacketPayload {
    public static final Type<OpenPrimaryNetSwitcherPacket> TYPE = new Type<>(BeyondDimensions.makeId("open_primary_net_switcher"));
    /**
     * StreamCodec.unit encodes nothing and decodes to this one shared instance, which works
     * because the record has no components.
     */
    public static final StreamCodec<ByteBuf, OpenPrimaryNetSwitcherPacket> STREAM_CODEC =
            StreamCodec.unit(new OpenPrimaryNetSwitcherPacket());

    public static void handle(OpenPrimaryNetSwitcherPacket packet, IPayloadContext context) {
        // The empty buffer writer sends no extra data with the menu, so the menu is built from the
        // window id and the inventory alone.
        if (context.player() instanceof ServerPlayer player) context.enqueueWork(() -> player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new PrimaryNetSwitcherMenu(id, inventory),
                Component.translatable("menu.title.beyonddimensions.primary_net_switcher_menu")), buf -> {}));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
