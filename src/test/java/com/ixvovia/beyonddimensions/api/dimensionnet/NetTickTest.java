/*
 * Sets the crystal interval to 1 through a shared static config field. The test then adds 100
 * energy before each of 20 server ticks and checks the crystal count and the energy-history bars.
 * It then sets the interval to 0 and checks that 20 more ticks make no further crystal. The
 * finally block restores the field and stops the server, so the change does not leak into other
 * tests.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.init.BDNetDataTypes;
import com.ixvovia.beyonddimensions.config.ServerConfigRuntime;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetTickTest {
    @TempDir
    Path world;

    @Test
    void serverTicksFillEnergyHistoryAndMakeCrystals() {
        var server = new MinecraftServer(world);
        // The old value is kept so that the finally block can put the shared static back.
        int interval = ServerConfigRuntime.crystalGenerateTime;
        ServerConfigRuntime.crystalGenerateTime = 1;
        try {
            var net = DimensionsNet.createNet(server.addPlayer("Alex").getUUID());
            var crystal = new ItemStackKey(new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()));
            for (int tick = 1; tick <= 20; tick++) {
                net.getUnifiedStorage().insert(EnergyStackKey.INSTANCE, 100, false);
                server.tickServer();
                // One crystal each 20 ticks (1 second), none before.
                assertEquals(tick < 20 ? 0 : 1, net.getUnifiedStorage().getStackByKey(crystal).amount());
            }
            var history = net.getOrCreateData(BDNetDataTypes.ENERGY_HISTORY.get());
            // 20 samples: 2 bars of 10 ticks, 100 a tick after the first sample (which counts as no change).
            assertEquals(2, history.bars().flows().length);
            // The first bar covers the first 10 samples. The first one counts as zero change and
            // the next nine each add 100, which gives 900.
            assertEquals(900, history.bars().flows()[0]);
            // The second bar ends with all 20 inserts of 100 stored, 2000 in total.
            assertEquals(2000, history.bars().stored()[1]);
            // 900 plus 1000 gives 1900 of flow over 20 samples, which is a rate of 95.0.
            assertEquals(95.0, history.recentRate());

            ServerConfigRuntime.crystalGenerateTime = 0;
            for (int tick = 0; tick < 20; tick++) server.tickServer();
            // With the interval at 0, the count stays at the single crystal made earlier.
            assertEquals(1, net.getUnifiedStorage().getStackByKey(crystal).amount());
        } finally {
            ServerConfigRuntime.crystalGenerateTime = interval;
            server.stop();
        }
    }
}
