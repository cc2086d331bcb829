/*
 * Six-value setting of five radius constants plus CHUNK_MODE, with no methods.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

/**
 * 新的hopperIO机器的半径模式枚举类
 */
public enum HopperRangeMode {
    RADIUS_LOWEST,
    RADIUS_LOW,
    RADIUS_MID,
    RADIUS_HIGH,
    RADIUS_HIGHEST,
    CHUNK_MODE
}
