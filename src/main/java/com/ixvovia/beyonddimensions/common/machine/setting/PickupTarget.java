/*
 * Four pickup targets, each pairing a network side with an inventory side. prefersNetwork splits
 * them by side, and opposite swaps the side while keeping the ONLY or FIRST strength.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

/**
 * 拾取目标——终端网络 vs 玩家背包。
 * · NETWORK_ONLY：只进网络，不进背包
 * · NETWORK_FIRST：优先进网络，其次背包
 * · INVENTORY_FIRST：优先进背包，其次网络
 * · INVENTORY_ONLY：只进背包，网络完全不碰
 */
public enum PickupTarget {
    NETWORK_ONLY,
    NETWORK_FIRST,
    INVENTORY_FIRST,
    INVENTORY_ONLY;

    /**
     * True for exactly the two NETWORK_ constants.
     */
    public boolean prefersNetwork() {
        return this == NETWORK_ONLY || this == NETWORK_FIRST;
    }

    /** 网络与背包的对称切换：ONLY↔ONLY，FIRST↔FIRST */
    public PickupTarget opposite() {
        return switch (this) {
            case NETWORK_ONLY -> INVENTORY_ONLY;
            case NETWORK_FIRST -> INVENTORY_FIRST;
            case INVENTORY_FIRST -> NETWORK_FIRST;
            case INVENTORY_ONLY -> NETWORK_ONLY;
        };
    }
}
