package com.ixvovia.beyonddimensions.api.storage.handler.impl;

/**
 * Unordered stack handler that keeps zero-amount entries when they become empty instead of removing them.
 * 无序堆栈处理器，当数量变为零时保留零数量条目而不是移除它们。
 */
public class UnorderedStackHandlerKeepZero extends AbstractUnorderedStackHandler {
    public UnorderedStackHandlerKeepZero(UiTimestampPolicy uiTimestampPolicy) {
        super(ZeroPolicy.KEEP_ZERO, uiTimestampPolicy);
    }

    public UnorderedStackHandlerKeepZero(UiTimestampPolicy uiTimestampPolicy, long slotCapacity, int slotMaxSize) {
        // Capacity and size are set after the super call, so the base constructor runs with its
        // own defaults for these fields.
        super(ZeroPolicy.KEEP_ZERO, uiTimestampPolicy);
        // Entries reaching zero stay in storage under KEEP_ZERO, so they keep counting toward
        // slotMaxSize.
        this.slotCapacity = slotCapacity;
        this.slotMaxSize = slotMaxSize;
    }
}
