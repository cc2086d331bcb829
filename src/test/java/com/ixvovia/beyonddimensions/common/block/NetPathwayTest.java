package com.ixvovia.beyonddimensions.common.block;

import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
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
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetPathwayTest {
    @TempDir
    Path world;

    @Test
    void neighboursReachTheNetworkThroughEveryFaceAlsoAfterAReload() {
        var server = new MinecraftServer(world);
        var alex = Minecraft.getInstance().join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var storage = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage();
        var cobble = new ItemStackKey(new ItemStack(Items.COBBLESTONE));
        storage.insert(cobble, 100, false);
        storage.insert(new FluidStackKey(new FluidStack(Fluids.WATER, 1)), 3000, false);
        var pos = new BlockPos(0, 64, -3);
        useOn(alex, new ItemStack(BDBlocks.NET_PATHWAY.get()), pos);

        // Each face gives a stack of cobblestone (a stack at most) and takes one back.
        for (Direction side : Direction.values()) {
            var items = server.overworld().getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
            assertEquals(cobble, new ItemStackKey(items.getStackInSlot(0)));
            assertEquals(64, items.extractItem(0, 100, false).getCount());
            assertTrue(items.insertItem(items.getSlots() - 1, new ItemStack(Items.COBBLESTONE, 63), false).isEmpty());
        }
        assertEquals(100 - 6, storage.getStackByKey(cobble).amount());
        var fluids = server.overworld().getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.NORTH);
        assertEquals(1000, fluids.drain(1000, IFluidHandler.FluidAction.EXECUTE).getAmount());

        server.stop();
        var reloaded = new MinecraftServer(world).overworld();
        var items = reloaded.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        assertEquals(64, items.extractItem(0, 64, false).getCount());
        var water = new FluidStack(Fluids.WATER, 2000);
        assertEquals(2000, reloaded.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.DOWN).drain(water, IFluidHandler.FluidAction.SIMULATE).getAmount());
    }
}
