/*
 * Searches the sender's inventory on the server thread for the first net magnet stack. It then
 * flips that magnet's WORKING setting between IGNORE and NOT_WORKING. The setting is read and
 * written through the object that NET_MAGNET_ITEM.machine returns for that stack.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Switches the first magnet in the sender's inventory on or off: its working setting, the magnet's activity toggle. */
public record ToggleMagnetPacket() implements CustomPacketPayload {
    public static final Type<ToggleMagnetPacket> TYPE = new Type<>(BeyondDimensions.makeId("toggle_magnet"));
    public static final StreamCodec<ByteBuf, ToggleMagnetPacket> STREAM_CODEC = StreamCodec.unit(new ToggleMagnetPacket());

    public static void handle(ToggleMagnetPacket packet, IPayloadContext context) {
        // Sent by the client only: the client side has nothing to do.
        if (context.player().level().isClientSide()) return;
        context.enqueueWork(() -> {
            var inventory = context.player().getInventory();
            // Slots are visited in index order from 0 to getContainerSize(), so the magnet in the
            // lowest slot is the one toggled.
            for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
                var stack = inventory.getItem(slot);
                if (stack.is(BDItems.NET_MAGNET_ITEM.get())) {
                    var machine = BDItems.NET_MAGNET_ITEM.get().machine(stack);
                    var working = BDMachineSettings.WORKING.get();
                    // Only IGNORE turns into NOT_WORKING, and every other value turns into IGNORE.
                    // For example, a magnet set to NOT_WORKING becomes IGNORE, and so does a
                    // magnet set to any other mode.
                    machine.setSetting(working, machine.setting(working) == RedStoneControlMode.IGNORE
                            ? RedStoneControlMode.NOT_WORKING : RedStoneControlMode.IGNORE);
                    // Returning here means only one magnet is toggled, even when several are
                    // carried.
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
