/*
 * Registers a test Jade plug-in that adds three one-line tank lists, named chemical, fluid and
 * energy, to every block. The test then creates a network, places network blocks in a row at z -2,
 * fills some of them, and reads the tooltip text drawn while looking at each one. The expected
 * lists are exact and never contain those three names, so the test also proves that those lines
 * stay off the mod's blocks. It also checks that a block shows only its own contents, not the
 * network's.
 */
package com.ixvovia.beyonddimensions.integration.module.jade;

import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.Play;
import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.BaseNetFurnaceBlockEntity;
import com.ixvovia.beyonddimensions.common.block.entity.NetInterfaceBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import snownee.jade.Jade;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

class JadePluginTest {
    @TempDir
    Path world;

    /** As Mekanism's plug-in: its three tank lists on every block. */
    @WailaPlugin
    public static class MekanismPlugin implements IWailaPlugin {
        @Override
        public void registerClient(IWailaClientRegistration registration) {
            // Each name gets its own provider, registered on Block.class so that it applies to
            // every block.
            for (String list : List.of("chemical", "fluid", "energy")) registration.registerBlockComponent(new TankList(list), Block.class);
        }
    }

    record TankList(String list) implements IBlockComponentProvider {
        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            tooltip.add(Component.literal(list));
        }

        @Override
        public ResourceLocation getUid() {
            // One uid per list name keeps the three providers apart.
            return ResourceLocation.fromNamespaceAndPath("mekanism", list);
        }
    }

    @Test
    void netedBlocksShowTheirNetworkAndTheirOwnContentsOnly() {
        var server = new MinecraftServer(world);
        Play.cooking(server);
        var alex = Minecraft.getInstance().join(server, "Alex");
        var level = server.overworld();
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var net = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID());
        var network = "Network #" + net.getId();
        var cobblestone = new ItemStackKey(new ItemStack(Items.COBBLESTONE));
        // These 5 cobblestone sit in the network's storage; no tooltip below shows them, because
        // the interface reports 30, not 35.
        net.getUnifiedStorage().insert(cobblestone, 5, false);

        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), new BlockPos(0, 1, -2));
        assertEquals(List.of(network), lookAt(0));

        useOn(alex, new ItemStack(BDBlocks.NET_INTERFACE.get()), new BlockPos(2, 1, -2));
        var stored = ((NetInterfaceBlockEntity) level.getBlockEntity(new BlockPos(2, 1, -2))).getStackHandler();
        stored.insert(0, cobblestone, 10, false);
        stored.insert(1, new FluidStackKey(new FluidStack(Fluids.WATER, 1)), 2000, false);
        stored.insert(2, cobblestone, 20, false);
        // Slots 0 and 2 both hold cobblestone and appear as one line of 30 (10 + 20), ahead of the
        // water; the water inserted as 2000 is shown as 2×.
        assertEquals(List.of(network, "30× item.minecraft.cobblestone", "2× fluid.minecraft.water"), lookAt(2));

        // The pathway shows the network's storage to neighbours, not in its tooltip.
        useOn(alex, new ItemStack(BDBlocks.NET_PATHWAY.get()), new BlockPos(4, 1, -2));
        assertEquals(List.of(network), lookAt(4));

        useOn(alex, new ItemStack(BDBlocks.NET_FURNACE_BLOCK.get()), new BlockPos(6, 1, -2));
        ((BaseNetFurnaceBlockEntity<?>) level.getBlockEntity(new BlockPos(6, 1, -2))).getInputStorageSlots()
                .insert(0, new ItemStackKey(new ItemStack(Items.RAW_IRON)), 3, false);
        assertEquals(List.of(network, "3× item.minecraft.raw_iron"), lookAt(6));

        // This pathway is set into the level directly instead of being used by Alex, and its
        // tooltip then reads No network.
        level.setBlockAndUpdate(new BlockPos(8, 1, -2), BDBlocks.NET_PATHWAY.get().defaultBlockState());
        assertEquals(List.of("No network"), lookAt(8));
    }

    /** The tooltip's text when the player at x looks north, at the block two ahead. */
    private static List<String> lookAt(int x) {
        var mc = Minecraft.getInstance();
        // Places the player at y 0, centred on column x at z 0.5, which is two blocks south of the
        // placed blocks at z -2.
        mc.player.setPos(x + 0.5, 0, 0.5);
        // A yaw of 180 faces north, toward negative z, where the blocks are.
        mc.player.setRot(180, 0);
        mc.renderLevel();
        var graphics = new GuiGraphics();
        Jade.renderOverlay(graphics);
        // Each draw is recorded as a string; for a text draw, the part between the "text " prefix
        // and the last space is kept, so "text Network #3 7" gives "Network #3".
        return graphics.drawn().stream().filter(draw -> draw.startsWith("text ")).map(draw -> draw.substring(5, draw.lastIndexOf(' '))).toList();
    }
}
