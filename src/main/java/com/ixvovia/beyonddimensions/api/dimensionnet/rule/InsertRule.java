package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import org.jetbrains.annotations.Nullable;

/**
 * A storage rule for insertion: turns one offer to the network into an {@link InsertPlan}.
 */
@FunctionalInterface
public interface InsertRule {
    /**
     * @param request The offered resource, how much was offered and the net.
     * @return the plan for the request, or {@code null}
     */
    @Nullable
    InsertPlan plan(StorageRequest request);
}
