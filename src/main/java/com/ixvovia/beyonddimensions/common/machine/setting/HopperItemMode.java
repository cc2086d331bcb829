/*
 * Two-value setting, ALLOW or DENY, declaring no fields or methods.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum HopperItemMode {
    ALLOW,
    DENY
}
