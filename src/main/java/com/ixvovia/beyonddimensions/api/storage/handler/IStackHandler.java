package com.ixvovia.beyonddimensions.api.storage.handler;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

/**
 * A handler of resources in numbered slots, each holding one key with an amount.
 */
public interface IStackHandler {
    /**
     * The number of slots; valid slot indices run from 0 to one less than this.
     */
    int getSlots();

    KeyAmount getStackBySlot(int slot);

    long getSlotCapacity(int slot);

    /**
     * Whether the key may go in the slot; insert takes nothing when this is false.
     */
    boolean isStackValid(int slot, IStackKey<?> key);

    /** @return the part of the amount that was not accepted */
    KeyAmount insert(int slot, IStackKey<?> key, long amount, boolean simulate);

    /** @return what was taken */
    KeyAmount extract(int slot, long amount, boolean simulate);

    /**
     * Replaces the slot's content outright, without the checks insert makes.
     */
    void setStackDirectly(int slot, IStackKey<?> key, long amount);

    /**
     * Called after stored contents change.
     */
    void onChange();
}
