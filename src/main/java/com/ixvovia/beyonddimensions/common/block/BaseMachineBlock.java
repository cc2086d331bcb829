/*
 * Gives machine blocks two shared behaviours. A plain right-click opens the block entity's menu
 * when that entity is a MenuProvider, and on the server a ticker forwards each tick to
 * BaseMachineBlockEntity.tick.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.BaseMachineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * A machine block: using it opens its block entity's menu (the client menu reads the block position from the open-menu
 * data), and on the server its block entity ticks.
 */
public abstract class BaseMachineBlock extends NetedBlock {
    protected BaseMachineBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // PASS leaves the click to other handlers when no menu can be opened at this position.
        if (!(level.getBlockEntity(pos) instanceof MenuProvider provider)) return InteractionResult.PASS;
        if (!level.isClientSide()) player.openMenu(provider, buf -> buf.writeBlockPos(pos));
        // Gives SUCCESS on the client and CONSUME on the server, so the client swings the hand
        // while only the server opens the menu.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client. On the server, any block entity that is not a
        // BaseMachineBlockEntity is skipped rather than rejected.
        return level.isClientSide() ? null : (l, pos, s, be) -> {
            if (be instanceof BaseMachineBlockEntity machine) machine.tick();
        };
    }
}
