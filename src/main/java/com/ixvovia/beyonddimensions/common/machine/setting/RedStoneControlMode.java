/*
 * Four-value setting that declares only constants, leaving behaviour to its callers.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

/**
 * 红石控制模式
 */
public enum RedStoneControlMode {
    IGNORE,
    POWERED,
    UNPOWERED,
    NOT_WORKING
}
