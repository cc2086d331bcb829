/*
 * The payload has no fields. On the server thread the handler walks the sender's inventory from
 * slot 0 and opens the magnet menu for the first net magnet it finds. If the player carries none,
 * it does nothing.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMenus;
import com.ixvovia.beyonddimensions.common.menu.ItemMachineMenu;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Asks the server to open the menu of the first magnet the sender carries. */
public record OpenMagnetGuiPacket() implements CustomPacketPayload {
    public static final Type<OpenMagnetGuiPacket> TYPE = new Type<>(BeyondDimensions.makeId("open_magnet_gui"));
    /**
     * A unit codec writes no bytes and always decodes to this one instance.
     */
    public static final StreamCodec<ByteBuf, OpenMagnetGuiPacket> STREAM_CODEC = StreamCodec.unit(new OpenMagnetGuiPacket());

    public static void handle(OpenMagnetGuiPacket packet, IPayloadContext context) {
        // Ignored unless the sender is a ServerPlayer.
        if (!(context.player() instanceof ServerPlayer player)) return;
        // Deferred to the main server thread, since it reads the inventory and opens a menu.
        context.enqueueWork(() -> {
            var inventory = player.getInventory();
            // getContainerSize covers every slot, armor and off hand included. The slot index
            // found is passed to open, so the menu works on that stack.
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                if (inventory.getItem(slot).is(BDItems.NET_MAGNET_ITEM.get())) {
                    ItemMachineMenu.open(player, slot, BDMenus.Net_Magnet_Menu.get());
                    return;
                }
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
