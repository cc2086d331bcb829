/*
 * Alex creates a primary net and places a stock emitter, and then two packets are sent to the
 * server. The first puts the held stack into the net's storage. The second, given the placed
 * block's position, takes that block's item back into the hand. Both effects are checked by
 * reading the hand and by asking the storage how much it holds.
 */
package com.ixvovia.beyonddimensions.network.packet.c2s;

import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetItemPacketsTest {
    @TempDir
    Path world;

    @Test
    void handStackGoesIntoThePrimaryNetAndPickingABlockTakesItsItemBack() {
        var server = new MinecraftServer(world);
        var alex = Minecraft.getInstance().join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var storage = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage();
        var pos = new BlockPos(0, 64, -2);
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), pos);
        var key = new ItemStackKey(new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()));

        // Holds 70, more than one 64-stack, so the pick below has to leave a remainder.
        alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get(), 70));
        PacketDistributor.sendToServer(new PutHandItemToNetPacket());
        assertTrue(alex.getMainHandItem().isEmpty());
        // Asking for 100 reports the 70 stored; this call must not remove them, because the pick
        // later still finds them.
        assertEquals(70, storage.extract(key, 100, true, false).amount());

        PacketDistributor.sendToServer(new PickBlockFromNetPacket(pos));
        // The pick gives one full stack of 64, leaving 70 − 64 = 6.
        assertEquals(64, alex.getMainHandItem().getCount());
        assertEquals(6, storage.extract(key, 100, true, false).amount());
        server.stop();
    }
}
