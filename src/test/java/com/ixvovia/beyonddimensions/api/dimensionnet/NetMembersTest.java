/*
 * Runs one network through member ranks, primary-network switching and a merge, in a temporary
 * world. Alex creates net and adds Bob, who is then raised to Manager. Bob's own network then gets
 * energy, kept grids for both players and an energy-history object. After net absorbs it, the test
 * checks the storage, the kept grids, the data object, Bob's primary and that the absorbed id is
 * gone.
 */
package com.ixvovia.beyonddimensions.api.dimensionnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.storage.key.impl.EnergyStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDNetDataTypes;
import com.ixvovia.beyonddimensions.common.item.IAddNetMemberHandler;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetMembersTest {
    @TempDir
    Path world;

    @Test
    void membersRanksPrimaryNetsAndMerging() {
        var server = new MinecraftServer(world);
        var alex = server.addPlayer("Alex");
        var bob = server.addPlayer("Bob");
        var net = DimensionsNet.createNet(alex.getUUID());
        // The anonymous class overrides nothing, so the interface's default AddPlayerToNet adds
        // Bob as a member.
        assertTrue(new IAddNetMemberHandler() {}.AddPlayerToNet(net, bob));
        // As a plain member, Bob cannot remove the owner.
        assertFalse(net.apply(bob.getUUID(), NetControlAction.RemovePlayer, alex.getUUID()));
        assertTrue(net.apply(alex.getUUID(), NetControlAction.SetManager, bob.getUUID()));
        // Bob, now a Manager, cannot remove his own rank, and the next line confirms the rank
        // stayed.
        assertFalse(net.apply(bob.getUUID(), NetControlAction.RemoveManager, bob.getUUID()));
        assertEquals(NetPermissionlevel.Manager, net.getPermission(bob.getUUID()));

        // Creating a network also makes it the creator's primary, so Bob's primary is bobs until
        // the cycle below moves it.
        var bobs = DimensionsNet.createNet(bob.getUUID());
        bobs.getUnifiedStorage().insert(EnergyStackKey.INSTANCE, 70, false);
        // alexGrid and kept are held by reference so that assertSame can check that the very same
        // arrays come back after the merge.
        ItemStack[] alexGrid = {new ItemStack(Items.STICK, 3)}, kept = {ItemStack.EMPTY};
        bobs.keepGrid(alex.getUUID(), alexGrid);
        bobs.keepGrid(bob.getUUID(), new ItemStack[]{new ItemStack(Items.STICK, 2)});
        // Bob now has a kept grid in both networks: an empty one in net and two sticks in bobs.
        net.keepGrid(bob.getUUID(), kept);
        var history = bobs.getOrCreateData(BDNetDataTypes.ENERGY_HISTORY.get());
        // Cycling goes to Bob's next network and wraps round; Alex cannot pick a network he is not in.
        assertTrue(DimensionsNet.switchPrimaryNet(bob.getUUID(), PrimaryNetSwitchAction.CYCLE_NEXT, -1));
        assertSame(net, DimensionsNet.getPrimaryNetFromPlayer(bob.getUUID()));
        assertFalse(DimensionsNet.switchPrimaryNet(alex.getUUID(), PrimaryNetSwitchAction.SET_EXPLICIT, bobs.getId()));
        assertTrue(DimensionsNet.switchPrimaryNet(bob.getUUID(), PrimaryNetSwitchAction.SET_EXPLICIT, bobs.getId()));

        net.merge(bobs);
        // The 70 energy that was in bobs is added to net's storage.
        assertEquals(70, net.getUnifiedStorage().getStackByKey(EnergyStackKey.INSTANCE).amount());
        // Kept crafting grids move along; Bob kept one in both, so the absorbed one's sticks join the storage.
        assertSame(alexGrid, net.takeKeptGrid(alex.getUUID()));
        assertSame(kept, net.takeKeptGrid(bob.getUUID()));
        // Bob's grid in net is the one kept, so the two sticks from his grid in bobs end up in
        // storage. Alex had a grid only in bobs, so it moves over whole.
        assertEquals(2, net.getUnifiedStorage().getStackByKey(new ItemStackKey(new ItemStack(Items.STICK))).amount());
        // The data object of the absorbed network moves over as the same instance.
        assertSame(history, net.getOrCreateData(BDNetDataTypes.ENERGY_HISTORY.get()));
        // Bob's primary had been set back to bobs, and the merge points it at net.
        assertSame(net, DimensionsNet.getPrimaryNetFromPlayer(bob.getUUID()));
        assertNull(DimensionsNet.getNetFromId(bobs.getId()));
        assertTrue(DimensionsNet.switchPrimaryNet(bob.getUUID(), PrimaryNetSwitchAction.CLEAR_PRIMARY, -1));
        assertNull(DimensionsNet.getPrimaryNetFromPlayer(bob.getUUID()));
        server.stop();
    }
}
