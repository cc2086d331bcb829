package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import org.jetbrains.annotations.Nullable;

/**
 * A storage rule for extraction: turns one demand on the network into an {@link ExtractPlan}.
 */
@FunctionalInterface
public interface ExtractRule {
    /**
     * @return the plan for the request, or {@code null}
     */
    @Nullable
    ExtractPlan plan(StorageRequest request);
}
