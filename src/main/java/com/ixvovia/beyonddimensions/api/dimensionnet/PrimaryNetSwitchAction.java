package com.ixvovia.beyonddimensions.api.dimensionnet;

/**
 * What a primary-net change applies: advance to the next network, set a
 * specific one, or clear the primary network.
 */
public enum PrimaryNetSwitchAction {
    /**
     * Advances to the next network in order.
     */
    CYCLE_NEXT,
    SET_EXPLICIT,
    CLEAR_PRIMARY
}
