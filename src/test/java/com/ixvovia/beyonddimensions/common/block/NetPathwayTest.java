package com.ixvovia.beyonddimensions.common.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.NetWorld;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;

import java.nio.file.Path;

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
        var pos = new BlockPos(0, 64, -3);
        var run = new NetWorld(world, BDBlocks.NET_PATHWAY, pos);
        run.getStorage().insert(new ItemStackKey(new ItemStack(Items.COBBLESTONE)), 100, false);

        // Each face gives a stack at most and takes back all but one of it.
        for (Direction side : Direction.values()) {
            var items = run.getServer().overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
            assertEquals(64, items.extractItem(0, 100, false).getCount());
            assertEquals(0, items.insertItem(1, new ItemStack(Items.COBBLESTONE, 63), false).getCount());
        }
        assertEquals(94, run.getStorage().getStackBySlot(0).amount());
        run.getServer().stop();
        var items = new MinecraftServer(world).overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        assertEquals("30 minecraft:cobblestone", items.extractItem(0, 30, false).toString());
    }
}
