/*
 * Starts a server, has the player Alex join, creates a network with the net creator item, places a
 * stock emitter and uses it with an empty hand. Then, for an experience-fluid bucket and then the
 * experience exchange item, it puts the stack in slot 0 of both the server and the client
 * inventory. It clicks menu slots 27, 36 and 27 and expects the mark slot's first key to be
 * experience fluid. A last click on 36 ends each pass.
 */
package com.ixvovia.beyonddimensions.common.menu.widget;

import static com.ixvovia.beyonddimensions.Play.click;
import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.init.BDItems;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mark slot marks the resource a held container holds: a bucket's fluid, the exchanger's experience. */
class MarkSlotTest {
    @TempDir
    Path world;

    @Test
    void containersMarkWhatTheyHold() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var pos = new BlockPos(0, 64, -3);
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), pos);
        // The empty-hand use on the emitter happens once, before either container is tried, and
        // the clicks in the loop act on the menu that follows it.
        useOn(alex, ItemStack.EMPTY, pos);
        var mark = ((NetStockEmitterBlockEntity) server.overworld().getBlockEntity(pos)).getMarkSlot();
        var xp = new FluidStackKey(new FluidStack(BDFluids.XP_FLUID.source(), 1));

        for (var held : new ItemStack[]{new ItemStack(BDFluids.XP_FLUID.bucket().get()), new ItemStack(BDItems.XP_EXCHANGE_ITEM.get())}) {
            alex.getInventory().setItem(0, held);
            // Each side gets the stack, so the client-side clicks see what the server holds;
            // copy() gives the client its own ItemStack object rather than the server's.
            mc.player.getInventory().setItem(0, held.copy());
            click(27);
            click(36);
            click(27);
            assertEquals(xp, mark.getStackBySlot(0).key());
            click(36);
        }
    }
}
