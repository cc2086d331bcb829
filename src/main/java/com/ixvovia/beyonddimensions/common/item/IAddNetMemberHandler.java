/*
 * Gives items a default way to add a player, by UUID, to a dimension net; a null net does nothing
 * and returns false.
 */
package com.ixvovia.beyonddimensions.common.item;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;

import net.minecraft.world.entity.player.Player;

/**
 * 为物品提供把玩家添加到网络的方法。
 */
public interface IAddNetMemberHandler {
    default boolean AddPlayerToNet(DimensionsNet dimensionsNet, Player player){
        if(dimensionsNet!=null){
            dimensionsNet.addPlayer(player.getUUID());
            return true;
        }
        return false;
    }
}
