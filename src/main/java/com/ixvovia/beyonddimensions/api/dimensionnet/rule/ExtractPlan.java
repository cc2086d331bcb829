package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

/**
 * What an {@link ExtractRule} does to a demand for a resource: allows it, rejects it, removes further resources from the
 * network, or caps the delivered amount.
 */
public final class ExtractPlan extends StoragePlan {
    private ExtractPlan(boolean rejected) {
        // Extract plans always move in steps of 1.
        super(rejected, 1);
    }

    /**
     * Denies the demand.
     */
    public static ExtractPlan reject() {
        return new ExtractPlan(true);
    }

    /**
     * Allows the demand without changes.
     */
    public static ExtractPlan allow() {
        return new ExtractPlan(false);
    }

    /**
     * Removes resources from the network on top of the delivery.
     */
    public ExtractPlan take(IStackKey<?> key, long amount) {
        // Extra removals run on top of the delivery; addChange rejects empty keys and amounts that
        // are not positive.
        addChange(key, amount, false);
        return this;
    }

    /**
     * Caps the moved amount; negative values count as 0.
     */
    public ExtractPlan limit(long max) {
        // A negative max is stored as 0, which delivers nothing; only the default -1 means no
        // limit.
        setLimit(max);
        return this;
    }

    public ExtractPlan onCommit(StorageEffect effect) {
        addEffect(effect);
        return this;
    }
}
