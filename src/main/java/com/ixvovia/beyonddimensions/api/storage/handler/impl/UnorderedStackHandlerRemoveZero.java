/*
 * Pins the shared unordered handler to the REMOVE_ON_ZERO policy, leaving the UI timestamp policy
 * and optional slot limits to the caller.
 */
package com.ixvovia.beyonddimensions.api.storage.handler.impl;

/**
 * Unordered stack handler that removes zero-amount entries when they become empty.
 * 无序堆栈处理器，当数量变为零时移除零数量条目。
 */
public class UnorderedStackHandlerRemoveZero extends AbstractUnorderedStackHandler {
    public UnorderedStackHandlerRemoveZero(UiTimestampPolicy uiTimestampPolicy) {
        super(ZeroPolicy.REMOVE_ON_ZERO, uiTimestampPolicy);
    }

    public UnorderedStackHandlerRemoveZero(UiTimestampPolicy uiTimestampPolicy, long slotCapacity, int slotMaxSize) {
        super(ZeroPolicy.REMOVE_ON_ZERO, uiTimestampPolicy);
        // These limits are set after super returns, so the parent constructor never sees them.
        this.slotCapacity = slotCapacity;
        this.slotMaxSize = slotMaxSize;
    }
}
