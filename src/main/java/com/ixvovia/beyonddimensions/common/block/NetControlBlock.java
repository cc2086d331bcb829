/*
 * Binds NetControlBlockEntity to the controller block and opens NetControlMenu on right-click,
 * sending the network id that the block entity reports.
 */
package com.ixvovia.beyonddimensions.common.block;

import com.ixvovia.beyonddimensions.common.block.entity.NetControlBlockEntity;
import com.ixvovia.beyonddimensions.common.menu.NetControlMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The network controller: using it opens the control menu of the network it is bound to (the client menu reads the
 * network id from the open-menu data).
 */
public class NetControlBlock extends NetedBlock {
    public NetControlBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new NetControlBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!(level.getBlockEntity(pos) instanceof NetControlBlockEntity control)) return InteractionResult.PASS;
        // With no bound network the server opens nothing, yet the method still reports success
        // below, so the click is consumed.
        if (!level.isClientSide() && control.getNet() != null) {
            // The id is read once into a local so that the menu factory and the open-menu buffer
            // carry the same value.
            int netId = control.getNetId();
            // writeVarInt has to match how the client menu reads the id back from the buffer.
            player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new NetControlMenu(id, inventory, netId),
                    Component.translatable("menu.title.beyonddimensions.net_control_menu")), buf -> buf.writeVarInt(netId));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
