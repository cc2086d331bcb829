/*
 * Five-value setting that declares constants only, so any behaviour lives in its callers.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum FeederMode {
    SATURATION_KEEP,
    CRAZY,
    NO_WASTE,
    NORMAL,
    HUNGER_TO_EAT
}
