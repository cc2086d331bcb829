package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetControlAction;
import com.ixvovia.beyonddimensions.api.dimensionnet.NetPermissionlevel;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The member and manager inviters: used on a player, they add that player to the holder's primary network, as a member
 * or as a manager. Naming a manager is the owner's right, as in the network's own member control.
 */
public class NetInviterItem extends Item implements IAddNetMemberHandler {
    private final NetPermissionlevel role;

    public NetInviterItem(Properties properties, NetPermissionlevel role) {
        super(properties);
        this.role = role;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Non-player targets pass, so other interactions with them go on.
        if (!(target instanceof Player invited)) return InteractionResult.PASS;
        // The client only reports success; the server decides.
        if (player.level().isClientSide()) return InteractionResult.SUCCESS;
        DimensionsNet net = DimensionsNet.getPrimaryNetFromPlayer(player.getUUID());
        NetPermissionlevel holder = net == null ? null : net.getPermission(player.getUUID());
        // && binds tighter than ||: a member inviter needs only some permission in the net, a
        // manager inviter also needs the holder's level to allow SetManager on a Member.
        if (holder == null || role == NetPermissionlevel.Manager
                && !DimensionsNet.allows(holder, NetPermissionlevel.Member, NetControlAction.SetManager)) {
            return InteractionResult.FAIL;
        }
        // Everyone is added as a member first; promotion is a separate step.
        AddPlayerToNet(net, invited);
        // Promotes only a player who is now exactly a Member, so an invited owner or manager is
        // never lowered, and a failed add promotes no one.
        if (role == NetPermissionlevel.Manager && net.getPermission(invited.getUUID()) == NetPermissionlevel.Member) {
            net.apply(player.getUUID(), NetControlAction.SetManager, invited.getUUID());
        }
        return InteractionResult.CONSUME;
    }
}
