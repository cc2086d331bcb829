/*
 * Two-value setting, OPEN or STOP, with constants only and no methods.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum ReceiveMode {

    OPEN,
    STOP,
}
