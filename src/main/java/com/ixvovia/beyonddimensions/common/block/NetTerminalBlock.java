/*
 * Opens the network crafting terminal menu when a player uses the block without an item. It
 * extends plain Block, so it has no block entity or network binding of its own.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.client.gui.NetMenuType;
import com.ixvovia.beyonddimensions.common.menu.DimensionsNetMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The network terminal: using it opens the crafting terminal's storage view of the player's primary network. */
public class NetTerminalBlock extends Block {
    public NetTerminalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu is opened only on the server; on the client the use just counts as handled.
        if (!level.isClientSide()) DimensionsNetMenu.open(player, NetMenuType.NET_CRAFT_TERMINAL);
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
