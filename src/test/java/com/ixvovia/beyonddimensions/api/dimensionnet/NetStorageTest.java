/*
 * Fills a player's network with plain and fuzzy-marked crystals, water, energy and compression
 * balls. It then checks exact, fuzzy, by-tag and by-slot extraction. Finally it stops the server
 * and starts a new one on the same world folder, and checks that what is left was saved and reads
 * back. The crystals tag is bound by hand first, because the tag extractions read it.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDDataComponents;
import com.ixvovia.beyonddimensions.common.init.BDItems;
import com.ixvovia.beyonddimensions.common.item.MatterCompressionBall;
import com.ixvovia.beyonddimensions.common.machine.setting.FuzzyMode;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetStorageTest {
    @TempDir
    Path world;

    @Test
    void playerNetworkStoresItemsFluidAndEnergyAndSurvivesReload() {
        var server = new MinecraftServer(world);
        var crystals = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", "crystals"));
        // Binds c:crystals to the crystal item in the item registry, so that extracting by tag can
        // find the stored crystals.
        BuiltInRegistries.ITEM.bindTags(Map.of(crystals, List.of(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get())));
        var player = server.addPlayer("Alex");
        var net = DimensionsNet.createNet(player.getUUID());
        assertSame(net, DimensionsNet.getPrimaryNetFromPlayer(player.getUUID()));
        var storage = net.getUnifiedStorage();

        var plain = new ItemStackKey(new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get()));
        var marked = new ItemStack(BDItems.SHATTERED_SPACE_TIME_CRYSTALLIZATION.get());
        marked.set(BDDataComponents.FUZZY_MODE.get(), FuzzyMode.ENABLE);
        var markedKey = new ItemStackKey(marked);
        var water = new FluidStackKey(new FluidStack(Fluids.WATER, 1000));
        // insert returns what it did not take, so 0 means the whole offer was stored.
        assertEquals(0, storage.insert(plain, 10, false).amount());
        assertEquals(0, storage.insert(markedKey, 30, false).amount());
        assertEquals(0, storage.insert(water, 4000, false).amount());
        assertEquals(0, storage.insert(EnergyStackKey.INSTANCE, 500, false).amount());
        // The matter compression rule turns each ball into energy instead of storing it.
        storage.insert(new ItemStackKey(new ItemStack(BDItems.MATTER_COMPRESS_BALL.get())), 2, false);
        assertEquals(500 + 2 * MatterCompressionBall.ENERGY, storage.getStackByKey(EnergyStackKey.INSTANCE).amount());
        // The balls became energy and took no slot of their own. The four slots are the plain
        // crystal, the marked crystal, water and energy.
        assertEquals(4, storage.slotsInUse());

        // An exact extract of 4 from the plain key's 10 leaves 6.
        assertEquals(new KeyAmount(plain, 4), storage.extract(plain, 4, false, false));
        // Fuzzy takes the most abundant variant; by tag, the first stored key under it.
        assertEquals(new KeyAmount(markedKey, 5), storage.extract(plain, 5, false, true));
        // The fuzzy extract above took 5 from the marked key's 30 because it outnumbers plain's 6.
        // By tag, plain is the first stored key and gives all 6 of its crystals, so its slot
        // empties.
        assertEquals(new KeyAmount(plain, 6), storage.extract(crystals, 6, false));
        assertEquals(0, storage.getStackByKey(plain).amount());
        // Slots now: the marked crystal, water, energy.
        assertEquals(new KeyAmount(water, 1000), storage.extract(1, 1000, false));
        // Taking 1000 from slot 1 (water) leaves 3000, which the reload check expects.
        long sum = 0;
        // Only the marked crystal still matches fuzzily: 30 minus 5 leaves 25.
        for (var match : storage.getFuzzyMatches(plain)) sum += match.amount();
        assertEquals(25, sum);

        server.stop();
        // The new server reads the saved networks back from the same folder, and Alex's primary
        // network is found again.
        var reloaded = new MinecraftServer(world);
        var again = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID()).getUnifiedStorage();
        assertEquals(25, again.getStackByKey(markedKey).amount());
        assertEquals(3000, again.getStackByKey(water).amount());
        assertEquals(500 + 2 * MatterCompressionBall.ENERGY, again.getStackByKey(EnergyStackKey.INSTANCE).amount());
        // Asking for 100 by tag returns only the 25 there are, now from the marked key.
        assertEquals(new KeyAmount(markedKey, 25), again.extract(crystals, 100, false));
        reloaded.stop();
    }
}
