package com.ixvovia.beyonddimensions.common.block;

import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetPathwayTest {
    @TempDir
    Path world;

    @Test
    void neighboursReachTheNetworksItemsThroughEveryFaceAlsoAfterAReload() {
        var server = new MinecraftServer(world);
        var alex = Minecraft.getInstance().join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var storage = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage();
        var cobble = new ItemStackKey(new ItemStack(Items.COBBLESTONE));
        storage.insert(cobble, 100, false);
        var pos = new BlockPos(0, 64, -3);
        useOn(alex, new ItemStack(BDBlocks.NET_PATHWAY.get()), pos);

        // Each face gives a stack at most and takes back all but one of it.
        for (Direction side : Direction.values()) {
            var items = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
            assertEquals(64, items.extractItem(0, 100, false).getCount());
            assertEquals(0, items.insertItem(items.getSlots() - 1, new ItemStack(Items.COBBLESTONE, 63), false).getCount());
        }
        assertEquals(100 - 6, storage.getStackByKey(cobble).amount());

        server.stop();
        var items = new MinecraftServer(world).overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        assertEquals(new ItemStack(Items.COBBLESTONE, 30).toString(), items.extractItem(0, 30, false).toString());
    }
}
