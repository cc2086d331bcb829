/*
 * Two-value setting, DISABLE or ENABLE, with constants only and no methods.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum FuzzyMode {
    DISABLE,
    ENABLE
}
