/*
 * Follows one stock emitter through placement, marking, its threshold and its emit and fuzzy
 * settings, its redstone output, and a reload of the world. Items go straight into the player's
 * net storage, the server ticks, and the result is read from the block state, the redstone signal
 * and the client menu's synced values. Changes are requested through the client menu, so each
 * check on the server block entity also shows that the request reached the server. The final part
 * stops the server and loads the same world folder again.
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
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.NetStockEmitterBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StockEmitterTest {
    @TempDir
    Path world;

    @Test
    void emitterFollowsTheMarkedStockAndKeepsItsSetupOverAReload() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        var level = server.overworld();
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var storage = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage();

        // Looking north, the emitter is placed with its front to the player (south).
        var pos = new BlockPos(0, 64, -3);
        alex.setRot(180, 0);
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), pos);
        assertEquals(Direction.SOUTH, level.getBlockState(pos).getValue(BlockStateProperties.HORIZONTAL_FACING));
        // Finding the block entity in mc.level shows that the placement reached the client.
        assertTrue(mc.level.getBlockEntity(pos) instanceof NetStockEmitterBlockEntity);

        // An empty-hand use opens the emitter menu; the client's copy is the one clicked and
        // queried below.
        useOn(alex, ItemStack.EMPTY, pos);
        var menu = (NetStockEmitterMenu) mc.player.containerMenu;
        var emitter = (NetStockEmitterBlockEntity) level.getBlockEntity(pos);
        // Mark a crystal: pick it up from the hotbar (menu slot 27), click the mark slot (36), put it back.
        var crystal = new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get(), 5);
        // Both inventories get the same five crystals, so the server and client menus agree before
        // the clicks.
        alex.getInventory().setItem(0, crystal);
        mc.player.getInventory().setItem(0, crystal.copy());
        click(27);
        click(36);
        click(27);
        // The key is built from a one-item stack and still equals the mark, so the stack count is
        // not part of the key.
        var crystalKey = new ItemStackKey(new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()));
        assertEquals(crystalKey, emitter.getMarkSlot().getStackBySlot(0).key());
        // Marking leaves the hotbar stack whole: all five crystals are back after the pick-up,
        // click and put-back.
        assertEquals(5, alex.getInventory().getItem(0).getCount());
        // A true result means the request was sent; the server value is already 3 right after.
        assertTrue(menu.requestThreshold(3));
        assertEquals(3, emitter.getThreshold());

        // Under the default AT_LEAST with threshold 3, two stored crystals keep it off; the third
        // turns it on at full signal strength, 15.
        storage.insert(crystalKey, 2, false);
        ticks(server, 5);
        assertFalse(level.getBlockState(pos).getValue(NetStockEmitterBlock.POWERED));
        storage.insert(crystalKey, 1, false);
        ticks(server, 5);
        assertTrue(level.getBlockState(pos).getValue(NetStockEmitterBlock.POWERED));
        assertEquals(15, level.getSignal(pos, Direction.NORTH));
        assertTrue(mc.level.getBlockState(pos).getValue(NetStockEmitterBlock.POWERED));
        // The client menu shows it emitting, with the synced stock amount of 3.
        assertTrue(menu.emitting());
        assertEquals(3, menu.amount());

        // BELOW turns it off at 3; a crystal with other components counts only when fuzzy.
        var emit = BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.EMIT.get());
        // Option 1 of the emit setting is BELOW.
        assertTrue(menu.requestSetting(emit, 1));
        // This stack carries an extra data component, so it is a different key from the plain
        // crystal.
        var other = new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get());
        other.set(BDDataComponents.FUZZY_MODE.get(), FuzzyMode.ENABLE);
        storage.insert(new ItemStackKey(other), 4, false);
        // Taking 2 of the 3 plain crystals leaves 1. Under BELOW with threshold 3 that is on,
        // because the 4 other crystals do not count without fuzzy.
        storage.extract(crystalKey, 2, false, false);
        ticks(server, 5);
        assertTrue(level.getBlockState(pos).getValue(NetStockEmitterBlock.POWERED));
        // Fuzzy option 0 is ENABLE. Now 1 + 4 = 5 crystals count, which is at least 3, so BELOW
        // turns the emitter off and the signal drops to 0.
        assertTrue(menu.requestSetting(BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.FUZZY.get()), 0));
        ticks(server, 5);
        assertFalse(level.getBlockState(pos).getValue(NetStockEmitterBlock.POWERED));
        assertEquals(5, menu.amount());
        assertEquals(0, level.getSignal(pos, Direction.NORTH));

        // Negative thresholds and spectators' requests change nothing.
        assertFalse(menu.requestThreshold(-1));
        // Once the server sees Alex as a spectator, the request for 9 is refused and the threshold
        // stays 3.
        alex.setSpectator(true);
        menu.requestThreshold(9);
        assertEquals(3, emitter.getThreshold());

        // A new server on the same folder must load the emitter back with its mark, its threshold
        // of 3 and its last counted amount of 5.
        server.stop();
        var reloaded = new MinecraftServer(world).overworld();
        var loaded = (NetStockEmitterBlockEntity) reloaded.getBlockEntity(pos);
        assertEquals(crystalKey, loaded.getMarkSlot().getStackBySlot(0).key());
        assertEquals(3, loaded.getThreshold());
        assertEquals(5, loaded.amount());
    }
}
