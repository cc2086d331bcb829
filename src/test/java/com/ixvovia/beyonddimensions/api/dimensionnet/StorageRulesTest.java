/*
 * Checks the rule hooks of the unified storage, where a rule registered for a key shapes the
 * inserts and extracts of that key. Each test gets a fresh server and network. Rules are
 * registered through static methods, so the teardown removes both kinds under the test id before
 * stopping the server; otherwise they would carry into the next test.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixvovia.beyonddimensions.BeyondDimensions;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.ExtractPlan;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.InsertPlan;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.UnifiedStorageRules;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageRulesTest {
    private static final FluidStackKey WATER = new FluidStackKey(new FluidStack(Fluids.WATER, 1));
    private static final FluidStackKey LAVA = new FluidStackKey(new FluidStack(Fluids.LAVA, 1));

    @TempDir
    Path world;
    private MinecraftServer server;
    private UnifiedStorage storage;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world);
        storage = DimensionsNet.createNet(server.addPlayer("Alex").getUUID()).getUnifiedStorage();
    }

    @AfterEach
    void stop() {
        UnifiedStorageRules.removeInsert(BeyondDimensions.makeId("test"));
        UnifiedStorageRules.removeExtract(BeyondDimensions.makeId("test"));
        server.stop();
    }

    @Test
    void rejectedOrFailingPlansTakeNothing() {
        UnifiedStorageRules.insert(BeyondDimensions.makeId("test"), LAVA, request -> InsertPlan.reject());
        // A rejecting plan takes nothing, so all 100 come back.
        assertEquals(100, storage.insert(LAVA, 100, false).amount());
        // A rule that writes to the storage while planning fails; the whole offer comes back.
        UnifiedStorageRules.removeInsert(BeyondDimensions.makeId("test"));
        UnifiedStorageRules.insert(BeyondDimensions.makeId("test"), LAVA, request -> {
            request.net().getUnifiedStorage().insert(WATER, 1, false);
            return InsertPlan.store();
        });
        assertEquals(100, storage.insert(LAVA, 100, false).amount());
        // Neither lava nor the water written during planning occupies a slot.
        assertEquals(0, storage.slotsInUse());
        // The failed planning left no planning state behind.
        assertEquals(0, storage.insert(WATER, 5, false).amount());
    }

    @Test
    void conversionFitsWholeUnitsAndRollsBackTheRest() {
        var ball = new ItemStackKey(new ItemStack(BDItems.MATTER_COMPRESS_BALL.get()));
        storage.slotMaxSize = 0;
        // With slotMaxSize set to 0, the energy a ball becomes has nowhere to go, so all 5 balls
        // come back.
        assertEquals(5, storage.insert(ball, 5, false).amount());
        storage.slotMaxSize = 10;
        storage.slotCapacity = 25_000;
        // A slot capacity of 25,000 holds the energy of two balls at 10,000 each, while a third
        // would need 30,000. So 3 of 5 come back, and the simulated run stores nothing.
        assertEquals(3, storage.insert(ball, 5, true).amount());
        assertEquals(0, storage.slotsInUse());
        assertEquals(3, storage.insert(ball, 5, false).amount());
        // Two balls were converted at 10,000 each, and no ball is kept as an item.
        assertEquals(20_000, storage.getStackByKey(EnergyStackKey.INSTANCE).amount());
        assertEquals(0, storage.getStackByKey(ball).amount());
        // An extract that also takes one water per lava delivers only as much lava as there is water for.
        UnifiedStorageRules.extract(BeyondDimensions.makeId("test"), LAVA, request -> ExtractPlan.allow().take(WATER, 1));
        storage.insert(LAVA, 10, false);
        storage.insert(WATER, 4, false);
        // Each lava taken also needs one water and only 4 water exist, so 4 of the 10 lava come
        // out, leaving 6 lava and no water.
        assertEquals(4, storage.extract(LAVA, 10, false, false).amount());
        assertEquals(6, storage.getStackByKey(LAVA).amount());
        assertEquals(0, storage.getStackByKey(WATER).amount());
    }

    @Test
    void effectsRunOnceOnCommitWithTheAmountDone() {
        List<String> seen = new ArrayList<>();
        UnifiedStorageRules.insert(BeyondDimensions.makeId("test"), LAVA, request -> InsertPlan.store().limit(300)
                .onCommit((r, total) -> seen.add(total + " of " + r.amount() + ", stored " + storage.getStackByKey(LAVA).amount())));
        // A limit of 300 out of 500 leaves 200 returned, and the simulated insert runs no commit
        // effect.
        assertEquals(200, storage.insert(LAVA, 500, true).amount());
        assertEquals(List.of(), seen);
        assertEquals(200, storage.insert(LAVA, 500, false).amount());
        // The effect ran once, after storing, with the amount done (300) and the amount asked for
        // (500), and it already saw 300 lava stored.
        assertEquals(List.of("300 of 500, stored 300"), seen);
    }
}
