/*
 * Two-value setting, ALLOW or DENY, declaring no fields or methods.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

/**
 * 新的hopperIO机器的nbt模式枚举类
 */
public enum HopperNBTMode {
    ALLOW,
    DENY
}
