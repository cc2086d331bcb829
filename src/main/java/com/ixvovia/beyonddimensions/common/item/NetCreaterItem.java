package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The net creator: using it makes a network owned by the player, which becomes the player's primary network. It is
 * used up.
 */
public class NetCreaterItem extends Item {
    public NetCreaterItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client reports success only for the swing; only the server makes the network.
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        DimensionsNet.createNet(player.getUUID());
        // One item is used up whatever createNet does.
        stack.shrink(1);
        return InteractionResultHolder.success(stack);
    }
}
