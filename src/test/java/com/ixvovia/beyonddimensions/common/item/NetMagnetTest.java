package com.ixvovia.beyonddimensions.common.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.machine.setting.RedStoneControlMode;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetMagnetTest {
    @TempDir
    Path world;

    @Test
    void toggleKeyStopsAndStartsTheCarriedMagnet() {
        var server = new MinecraftServer(world);
        var mc = Minecraft.getInstance();
        var alex = mc.join(server, "Alex");
        var magnet = new ItemStack(BDItems.NET_MAGNET_ITEM.get());
        alex.getInventory().setItem(5, magnet);
        var working = BDMachineSettings.WORKING.get();

        mc.pressKey(InputConstants.KEY_M);
        assertEquals(RedStoneControlMode.NOT_WORKING, BDItems.NET_MAGNET_ITEM.get().machine(magnet).setting(working));
        mc.pressKey(InputConstants.KEY_M);
        assertEquals(RedStoneControlMode.IGNORE, BDItems.NET_MAGNET_ITEM.get().machine(magnet).setting(working));
        server.stop();
    }
}
