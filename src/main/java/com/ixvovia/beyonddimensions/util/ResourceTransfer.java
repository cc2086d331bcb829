package com.ixvovia.beyonddimensions.util;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;

import java.util.function.ToLongFunction;

/**
 * Moves one resource amount from a source to a target. The move is bounded by what the source can
 * actually offer and what the target reports it will accept:
 *
 * available = extract(key, want, simulate)          what the source will give
 * accepted  = min(available, accepts(available))    what the target will take
 * offered   = extract(available.key, accepted, execute) what is actually pulled
 * leftover  = place(offered)                        whatever the target rejects is put back via fill
 *
 * Nothing is drained unless the target reports it can accept it, and any rejected rest is put back.
 */
public final class ResourceTransfer {

    private ResourceTransfer() {
    }

    /** {@code simulate=true} only tests, {@code simulate=false} performs; both return the amount affected. */
    @FunctionalInterface
    public interface Operation {
        KeyAmount apply(IStackKey<?> key, long amount, boolean simulate);
    }

    /**
     * Moves up to {@code want} of {@code requested} using {@code extract} and {@code place}; the
     * returned amount is exactly what the target kept.
     */
    public static KeyAmount move(IStackKey<?> requested, long want,
                                 Operation extract, Operation fill,
                                 ToLongFunction<KeyAmount> accepts,
                                 ToLongFunction<KeyAmount> place) {
        KeyAmount available = extract.apply(requested, want, true);
        // An empty simulation means nothing to move; it is returned as is.
        if (available.isEmpty()) return available;

        // Capped by what the source can give, so the target is never asked for more. E.g.
        // available 64, accepts 40 gives 40.
        long accepted = Math.min(available.amount(), accepts.applyAsLong(available));
        // The zero amount keeps the key the source offered.
        if (accepted <= 0) return new KeyAmount(available.key(), 0);

        // Extracts by the key the simulation returned, which may differ from the requested one.
        KeyAmount offered = extract.apply(available.key(), accepted, false);
        if (offered.isEmpty()) return offered;

        long leftover = place.applyAsLong(offered);
        // The rejected part goes back to the source through fill; its result is not checked.
        if (leftover > 0) fill.apply(offered.key(), leftover, false);

        // E.g. 40 offered, 5 rejected: returns 35.
        return new KeyAmount(offered.key(), offered.amount() - leftover);
    }
}
