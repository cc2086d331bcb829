package com.ixvovia.beyonddimensions.common.block;

import static com.ixvovia.beyonddimensions.Play.click;
import static com.ixvovia.beyonddimensions.Play.ticks;
import static com.ixvovia.beyonddimensions.Play.use;
import static com.ixvovia.beyonddimensions.Play.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.machine.MachineSetting;
import com.ixvovia.beyonddimensions.api.registry.BDRegistries;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.block.entity.NetCollectorBlockEntity;
import com.ixvovia.beyonddimensions.common.init.BDBlocks;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.MachineSides;
import com.ixvovia.beyonddimensions.common.machine.RelativeSide;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperItemMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperRangeMode;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;
import com.ixvovia.beyonddimensions.common.machine.setting.SideMode;
import com.ixvovia.beyonddimensions.common.menu.NetCollectorMenu;

import java.nio.file.Path;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The net hopper and the net pump through their menus: what they keep over a reload, and an empty whitelist. */
class CollectorMachinesTest {
    @TempDir
    Path world;

    private static ItemStackKey crystal() {
        return new ItemStackKey(new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()));
    }

    /** Places the machine, opens its menu and marks a crystal in its first filter slot. */
    private static NetCollectorMenu placeAndMark(ServerPlayer alex, Supplier<? extends Block> block, BlockPos pos) {
        useOn(alex, new ItemStack(block.get()), pos);
        useOn(alex, ItemStack.EMPTY, pos);
        alex.getInventory().setItem(0, crystal().copyStack());
        Minecraft.getInstance().player.getInventory().setItem(0, crystal().copyStack());
        click(36);
        click(0);
        click(36);
        return (NetCollectorMenu) Minecraft.getInstance().player.containerMenu;
    }

    private static ResourceLocation id(Supplier<? extends MachineSetting<?>> setting) {
        return BDRegistries.MACHINE_SETTINGS.getKey(setting.get());
    }

    @Test
    void bothKeepTheirSettingsAndFiltersOverAReload() {
        var server = new MinecraftServer(world);
        var alex = Minecraft.getInstance().join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var hopperPos = new BlockPos(0, 64, 0);
        var pumpPos = new BlockPos(4, 64, 0);
        var hopper = placeAndMark(alex, BDBlocks.NET_HOPPER_BLOCK, hopperPos);
        assertTrue(hopper.requestSetting(id(BDMachineSettings.RANGE), 5));
        assertTrue(hopper.requestSetting(id(BDMachineSettings.COLLECT_ITEMS), 1));
        var pump = placeAndMark(alex, BDBlocks.NET_PUMP_BLOCK, pumpPos);
        assertTrue(pump.requestSetting(BDRegistries.MACHINE_SETTINGS.getKey(MachineSides.face(RelativeSide.BOTTOM)), 1));
        assertTrue(pump.requestSetting(id(BDMachineSettings.REDSTONE), 3));

        server.stop();
        var level = new MinecraftServer(world).overworld();
        var loadedHopper = (NetCollectorBlockEntity) level.getBlockEntity(hopperPos);
        var loadedPump = (NetCollectorBlockEntity) level.getBlockEntity(pumpPos);
        assertEquals(HopperRangeMode.CHUNK_MODE, loadedHopper.setting(BDMachineSettings.RANGE.get()));
        assertEquals(HopperItemMode.DENY, loadedHopper.setting(BDMachineSettings.COLLECT_ITEMS.get()));
        assertEquals(SideMode.NONE, loadedPump.setting(MachineSides.face(RelativeSide.BOTTOM)));
        assertEquals(RedStoneControlMode.NOT_WORKING, loadedPump.setting(BDMachineSettings.REDSTONE.get()));
        assertEquals(crystal(), loadedHopper.getFilter().getStackBySlot(0).key());
        assertEquals(crystal(), loadedPump.getFilter().getStackBySlot(0).key());
    }

    @Test
    void anEmptyWhitelistCollectsNothingUntilTheFilterIsOff() {
        var server = new MinecraftServer(world);
        var alex = Minecraft.getInstance().join(server, "Alex");
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var pos = new BlockPos(0, 64, 0);
        useOn(alex, new ItemStack(BDBlocks.NET_HOPPER_BLOCK.get()), pos);
        useOn(alex, ItemStack.EMPTY, pos);
        var menu = (NetCollectorMenu) Minecraft.getInstance().player.containerMenu;
        var level = server.overworld();
        var item = new ItemEntity(level, 2.5, 64.5, 0.5, crystal().copyStack());
        level.addFreshEntity(item);

        assertTrue(menu.requestSetting(id(BDMachineSettings.FILTER), 1));
        ticks(server, 20);
        assertTrue(item.isAlive());
        assertTrue(menu.requestSetting(id(BDMachineSettings.FILTER), 0));
        ticks(server, 20);
        assertFalse(item.isAlive());
        assertEquals(1, DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID()).getUnifiedStorage().getStackByKey(crystal()).amount());
    }
}
