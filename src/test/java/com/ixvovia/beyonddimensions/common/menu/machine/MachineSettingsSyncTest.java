/*
 * Tests how a setting change asked for in a client menu reaches the machine and comes back. The
 * client calls requestSetting with a registry key and an option index; the server applies it, or
 * refuses it for a spectator. A tick later, the menu's synced snapshot shows the value and which
 * settings are locked. The second test covers a menu whose block was broken: the snapshot of its
 * machine is the empty value, and the menu closes on both sides after a tick.
 */
package com.ixvovia.beyonddimensions.common.menu.machine;

import static com.ixvovia.beyonddimensions.Play.ticks;
import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.machine.Machine;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.EmitMode;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;
import com.ixvovia.beyonddimensions.common.menu.NetStockEmitterMenu;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MachineSettingsSyncTest {
    @TempDir
    Path world;

    /**
     * Both tests place their emitter here and open its menu with an empty-hand use.
     */
    private static final BlockPos POS = new BlockPos(2, 64, 2);

    @Test
    void allowedChangeIsAppliedAndMirroredOthersRefused() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), POS);
        useOn(alex, ItemStack.EMPTY, POS);
        var menu = (NetStockEmitterMenu) mc.player.containerMenu;
        var machine = (Machine) server.overworld().getBlockEntity(POS);
        var fuzzy = BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.FUZZY.get());
        var emit = BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.EMIT.get());

        // Fuzzy option 0 is ENABLE. The server value changes at once, but the menu's snapshot only
        // after a tick.
        assertTrue(menu.requestSetting(fuzzy, 0));
        assertEquals(FuzzyMode.ENABLE, machine.setting(BDMachineSettings.FUZZY.get()));
        ticks(server, 1);
        assertEquals(FuzzyMode.ENABLE, menu.machineSettings().snapshot().settings().get(BDMachineSettings.FUZZY.get()));

        // Not a setting of this type, and a pick out of the setting's options: nothing is sent.
        assertFalse(menu.requestSetting(BDRegistries.MACHINE_SETTINGS.getKey(BDMachineSettings.REDSTONE.get()), 0));
        assertFalse(menu.requestSetting(emit, 2));
        // EMIT still at its default AT_LEAST confirms that the out-of-range pick never reached the
        // machine.
        assertEquals(EmitMode.AT_LEAST, machine.setting(BDMachineSettings.EMIT.get()));

        // A spectator's request still leaves the client (its copy is not locked yet) but the server refuses it;
        // after the next sync the client sees every setting locked.
        alex.setSpectator(true);
        assertTrue(menu.requestSetting(emit, 1));
        assertEquals(EmitMode.AT_LEAST, machine.setting(BDMachineSettings.EMIT.get()));
        ticks(server, 1);
        // The lock arrives with the tick's sync; from then on, requestSetting returns false on the
        // client.
        assertTrue(menu.machineSettings().snapshot().isLocked(BDMachineSettings.EMIT.get()));
        assertFalse(menu.requestSetting(emit, 1));
    }

    @Test
    void closedMenuHasNoMachine() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        useOn(alex, new ItemStack(BDBlocks.NET_STOCK_EMITTER.get()), POS);
        useOn(alex, ItemStack.EMPTY, POS);
        // alex.containerMenu is the server-side menu here; the first test used the client's.
        var menu = (NetStockEmitterMenu) alex.containerMenu;
        // Breaking the block closes the menu at the next tick; the snapshot of no machine is empty.
        server.overworld().removeBlock(POS, false);
        assertEquals(MachineSettingsSync.EMPTY, MachineSettingsSync.snapshot(menu.machine(), false));
        ticks(server, 1);
        // One tick is enough for both the server and the client to drop the menu.
        assertEquals(null, alex.containerMenu);
        assertEquals(null, mc.player.containerMenu);
    }
}
