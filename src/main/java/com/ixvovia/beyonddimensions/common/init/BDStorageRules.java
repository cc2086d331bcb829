package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.common.item.MatterCompressionBall;

/**
 * Registers item rules into the storage layer.
 */
public final class BDStorageRules {
    private BDStorageRules() {
    }

    /**
     * This must be called during setup. Any item that adds a storage rule has to be listed here,
     * or its rule is never registered.
     */
    public static void register() {
        MatterCompressionBall.registerStorageRule();
    }
}
