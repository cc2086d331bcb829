/*
 * Two-value setting, AT_LEAST or BELOW, with constants only and no methods.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum EmitMode {

    AT_LEAST,
    BELOW,
}
