package com.ixvovia.beyonddimensions.common.machine.setting;

/**
 * What a machine face does with the network; the declaration order is the order the face pad cycles through.
 */
public enum SideMode {
    /**
     * Reordering these constants changes the order the face pad cycles through.
     */
    NONE,
    INPUT,
    OUTPUT,
    BOTH
}
