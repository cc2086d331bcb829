/*
 * Checks behaviour shared by machines, using the stock emitter: a saved block entity with no
 * settings compound still loads its modes, and the redstone-control setting decides whether an
 * emitter works at all. Each test starts a new server on its own empty temporary world and places
 * emitters with the Play helpers. Results come from the loaded block entity's settings, or from
 * the POWERED block state property after some server ticks. The second test also joins a client,
 * so that a menu click can reach the server.
 */
package com.ixvovia.beyonddimensions.common.block;

import static com.ixvovia.beyonddimensions.Play.click;
import static com.ixvovia.beyonddimensions.Play.ticks;
import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachineBaseTest {
    /**
     * JUnit supplies a new empty directory for each test, so every server built on it starts a
     * world with nothing saved.
     */
    @TempDir
    Path world;

    @Test
    void oldSaveWithoutSettingsCompoundKeepsItsModes() {
        var server = new MinecraftServer(world);
        var alex = server.addPlayer("Alex");
        var pos = new BlockPos(1, 64, 1);
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), pos);
        var level = server.overworld();
        // saveWithId writes the placed emitter the normal way; the next two lines then reshape the
        // tag into the old layout, with no "settings" compound and the fuzzy mode as its own
        // top-level string key.
        var saved = level.getBlockEntity(pos).saveWithId(level.registryAccess());
        saved.remove("settings");
        saved.putString("fuzzy_mode", "ENABLE");
        // loadStatic builds a separate block entity from the tag, so the assertions see only what
        // loading recovers.
        var loaded = (NetStockEmitterBlockEntity) BlockEntity.loadStatic(pos, level.getBlockState(pos), saved, level.registryAccess());
        assertEquals(FuzzyMode.ENABLE, loaded.setting(BDMachineSettings.FUZZY.get()));
        // EMIT has no key in the tag at all, so AT_LEAST here is the value a newly placed emitter
        // gets.
        assertEquals(EmitMode.AT_LEAST, loaded.setting(BDMachineSettings.EMIT.get()));
    }

    @Test
    void redstoneSettingGatesWorkAndAnEmptyHandClearsTheMark() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        var level = server.overworld();
        // The creator gives Alex a primary net; the emitters read its unified storage, and one
        // stored crystal meets each mark's threshold of 1.
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var storage = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage();
        var crystal = new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get());
        storage.insert(new ItemStackKey(crystal), 1, false);
        // Two emitters side by side, both marking the crystal (threshold 1: on).
        var a = new BlockPos(0, 64, 5);
        var b = a.relative(Direction.EAST);
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), a);
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), b);
        var emitterA = (NetStockEmitterBlockEntity) level.getBlockEntity(a);
        var emitterB = (NetStockEmitterBlockEntity) level.getBlockEntity(b);
        // Writing the mark slot directly skips the menu; the last argument, 1, is the threshold.
        emitterA.getMarkSlot().setStackDirectly(0, new ItemStackKey(crystal), 1);
        emitterB.getMarkSlot().setStackDirectly(0, new ItemStackKey(crystal), 1);
        // Both modes are set before any tick, so neither emitter has been on before the first
        // check.
        emitterA.setSetting(BDMachineSettings.REDSTONE.get(), RedStoneControlMode.POWERED);
        emitterB.setSetting(BDMachineSettings.REDSTONE.get(), RedStoneControlMode.NOT_WORKING);
        ticks(server, 5);
        // B never works, so it stays off, and A, powered by nothing, does not work either.
        assertFalse(level.getBlockState(b).getValue(NetStockEmitterBlock.POWERED));
        assertFalse(level.getBlockState(a).getValue(NetStockEmitterBlock.POWERED));
        // After B switches to IGNORE, the test relies on B's output reaching A beside it, so that
        // A's POWERED mode is met too. The ten ticks leave room for both steps.
        emitterB.setSetting(BDMachineSettings.REDSTONE.get(), RedStoneControlMode.IGNORE);
        ticks(server, 10);
        assertTrue(level.getBlockState(b).getValue(NetStockEmitterBlock.POWERED));
        assertTrue(level.getBlockState(a).getValue(NetStockEmitterBlock.POWERED));

        // An empty-handed click on B's mark slot clears it; B goes off.
        useOn(alex, ItemStack.EMPTY, b);
        // Menu slot 36 is the emitter's mark slot; clicking it with an empty cursor empties it.
        click(36);
        assertTrue(emitterB.getMarkSlot().getStackBySlot(0).isEmpty());
        // With no mark left, B turns off within five ticks; A is not checked again.
        ticks(server, 5);
        assertFalse(level.getBlockState(b).getValue(NetStockEmitterBlock.POWERED));
    }
}
