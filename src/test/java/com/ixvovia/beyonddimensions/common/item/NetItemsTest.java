/*
 * Covers the net items: the creator founds a net for its user, and the two inviters, used on
 * another player, add that player to the user's primary net as member or manager. Four players are
 * added to the server with no client; item uses go through Play.use or interactOn. Results are
 * read through DimensionsNet lookups by player UUID.
 */
package com.ixvovia.beyonddimensions.common.item;

import static com.ixvovia.beyonddimensions.Play.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel;
import com.ixvovia.beyonddimensions.api.dimensionnet.PrimaryNetSwitchAction;
import com.ixvovia.beyonddimensions.common.init.BDItems;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NetItemsTest {
    @TempDir
    Path world;

    @Test
    void creatorMakesTheOwnersPrimaryNetAndInvitersAddMembersWithTheirRole() {
        var server = new MinecraftServer(world);
        var alex = server.addPlayer("Alex");
        var bob = server.addPlayer("Bob");
        var carl = server.addPlayer("Carl");
        var dan = server.addPlayer("Dan");

        // Using the creator consumes it, makes the new net Alex's primary net, and gives him the
        // Owner role.
        use(alex, new ItemStack(BDItems.NET_CREATER.get()));
        var net = DimensionsNet.getPrimaryNetFromPlayer(alex.getUUID());
        assertEquals(NetPermissionlevel.Owner, net.getPermission(alex.getUUID()));
        assertTrue(alex.getMainHandItem().isEmpty());

        alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BDItems.NET_MEMBER_INVITER.get()));
        // Each inviter, used on another player, adds that player with the role it names.
        alex.interactOn(bob, InteractionHand.MAIN_HAND);
        alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BDItems.NET_MANAGER_INVITER.get()));
        alex.interactOn(carl, InteractionHand.MAIN_HAND);
        assertEquals(NetPermissionlevel.Member, net.getPermission(bob.getUUID()));
        assertEquals(NetPermissionlevel.Manager, net.getPermission(carl.getUUID()));

        // Only the owner names managers; a member may still invite members. Without a network nothing happens.
        DimensionsNet.switchPrimaryNet(bob.getUUID(), PrimaryNetSwitchAction.SET_EXPLICIT, net.getId());
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BDItems.NET_MANAGER_INVITER.get()));
        bob.interactOn(dan, InteractionHand.MAIN_HAND);
        // A null permission means Dan was not added at all.
        assertNull(net.getPermission(dan.getUUID()));
        bob.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BDItems.NET_MEMBER_INVITER.get()));
        bob.interactOn(dan, InteractionHand.MAIN_HAND);
        assertEquals(NetPermissionlevel.Member, net.getPermission(dan.getUUID()));
        dan.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BDItems.NET_MEMBER_INVITER.get()));
        // Dan became a member, but his primary net was never set. His invite of Alex changes
        // nothing, and the count of 1 shows no second net appeared.
        dan.interactOn(alex, InteractionHand.MAIN_HAND);
        assertEquals(1, DimensionsNet.getAllNets().size());
    }
}
