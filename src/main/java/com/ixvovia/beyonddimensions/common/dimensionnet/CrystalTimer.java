/*
 * Adds one crystal item to a dimension network's unified storage each time overworld game time
 * reaches a multiple of the configured interval. It is meant to be called repeatedly and does
 * nothing on all other calls.
 */
package com.ixvovia.beyonddimensions.common.dimensionnet;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.config.ServerConfigRuntime;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class CrystalTimer {
    private CrystalTimer() {
    }

    public static void generateCrystal(DimensionsNet dimensionsNet) {
        var interval = ServerConfigRuntime.crystalGenerateTime;
        var server = ServerLifecycleHooks.getCurrentServer();
        // A non-positive interval turns generation off, and it is also skipped when the tick rate
        // is not running normally.
        if (interval <= 0 || server == null || !server.tickRateManager().runsNormally()) return;
        // Converts seconds to ticks at 20 per second, so an interval of 30 makes a crystal at game
        // times 0, 600, 1200 and so on. The long cast keeps the product from overflowing int.
        if (server.overworld().getGameTime() % ((long) interval * 20) != 0) return;
        var crystal = new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get(), 1);
        dimensionsNet.getUnifiedStorage().insert(new ItemStackKey(crystal), crystal.getCount(), false);
    }
}
