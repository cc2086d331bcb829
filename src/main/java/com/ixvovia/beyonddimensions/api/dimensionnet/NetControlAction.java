package com.ixvovia.beyonddimensions.api.dimensionnet;

/**
 * Membership changes an owner or manager can apply to a network.
 */
public enum NetControlAction {
    SetOwner,// 设置新主人
    SetManager,// 将玩家提升为管理
    RemoveManager,// 将管理降级为成员
    RemovePlayer,// 踢出玩家
}
