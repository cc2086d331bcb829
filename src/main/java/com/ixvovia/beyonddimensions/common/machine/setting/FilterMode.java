/*
 * Decides whether a stack key passes a list of marked keys: IGNORE admits every key, WHITE admits
 * only marked keys, and BLACK admits only unmarked ones.
 */
package com.ixvovia.beyonddimensions.common.machine.setting;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

public enum FilterMode {
    IGNORE,
    WHITE,
    BLACK;

    /**
     * The fuzzy flag changes only how a mark is compared. An empty marks list makes WHITE reject
     * every key and BLACK accept every key.
     */
    public boolean passes(Iterable<KeyAmount> marks, IStackKey<?> key, boolean fuzzy) {
        return switch (this) {
            case IGNORE -> true;
            case WHITE -> marked(marks, key, fuzzy);
            case BLACK -> !marked(marks, key, fuzzy);
        };
    }

    private static boolean marked(Iterable<KeyAmount> marks, IStackKey<?> key, boolean fuzzy) {
        for (KeyAmount mark : marks) {
            // In fuzzy mode marks are compared with isSame, otherwise with
            // isSameTypeSameComponents; the loop returns at the first mark that matches.
            boolean matches = fuzzy
                    ? mark.key().isSame(key)
                    : mark.key().isSameTypeSameComponents(key);
            if (matches) return true;
        }
        return false;
    }
}
