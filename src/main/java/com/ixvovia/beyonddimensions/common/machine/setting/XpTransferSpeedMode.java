/*
 * Five ordered speed steps, which next cycles through in declaration order.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

/**
 * 经验传输速度模式，按顺序循环切换。
 */
public enum XpTransferSpeedMode {
    SLOW,
    MID,
    HIGH,
    HIGHEST,
    OVER_HIGHEST;

    public XpTransferSpeedMode next() {
        XpTransferSpeedMode[] all = values();
        // Wraps at the end: OVER_HIGHEST has ordinal 4, and (4 + 1) % 5 gives 0, so SLOW.
        return all[(ordinal() + 1) % all.length];
    }
}
