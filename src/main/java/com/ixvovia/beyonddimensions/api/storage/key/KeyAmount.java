package com.ixvovia.beyonddimensions.api.storage.key;

/**
 * A resource key with an amount.
 */
public record KeyAmount(IStackKey<?> key, long amount) {
    /** Both forms of "nothing": no amount, or the empty key. */
    public boolean isEmpty() {
        return amount <= 0 || key.isEmpty();
    }
}
