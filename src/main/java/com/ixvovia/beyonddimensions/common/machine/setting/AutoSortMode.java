/*
 * Two-value setting, OPEN or STOP, holding no data or logic of its own.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

public enum AutoSortMode {

    OPEN,
    STOP;

}
