package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

/**
 * A side effect of a plan, run when the plan is committed.
 */
@FunctionalInterface
public interface StorageEffect {
    /**
     * @param total The amount that was committed.
     */
    void run(StorageRequest request, long total);
}
