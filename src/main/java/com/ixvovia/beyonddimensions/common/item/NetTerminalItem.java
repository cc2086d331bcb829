/*
 * Makes a held item that, when used, asks the server to open the network storage view for the
 * player, while both sides report the use as handled.
 */
package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.client.gui.NetMenuType;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The portable network terminal: using it opens the storage view of the player's primary network. */
public class NetTerminalItem extends Item {
    public NetTerminalItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Only the server opens the menu; the client is sent it by the server rather than building
        // its own.
        if (!level.isClientSide()) DimensionsNetMenu.open(player, NetMenuType.NET_MENU);
        // The stack is returned unchanged, so using the terminal never uses it up.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }
}
