package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

/**
 * What an {@link InsertRule} does to an insert offer: stores it, discards it, converts it, rejects it, adds or removes
 * further resources, or caps the accepted amount.
 */
public final class InsertPlan extends StoragePlan {
    private final boolean keepsInput;

    /**
     * keepsInput tells store apart from discard and convert, which have the same rejected flag.
     */
    private InsertPlan(boolean rejected, long unit, boolean keepsInput) {
        super(rejected, unit);
        this.keepsInput = keepsInput;
    }

    /**
     * Refuses the offer.
     */
    public static InsertPlan reject() {
        // keepsInput has no bearing here, since the plan is rejected.
        return new InsertPlan(true, 1, false);
    }

    /**
     * Keeps the offer as it is.
     *
     * @return A plan that keeps the input.
     */
    public static InsertPlan store() {
        return new InsertPlan(false, 1, true);
    }

    /**
     * Accepts the offer without keeping it.
     *
     * @return A plan that does not keep the input.
     */
    public static InsertPlan discard() {
        return new InsertPlan(false, 1, false);
    }

    /**
     * Accepts the offer without keeping it, in steps of {@code unit}; add the resulting resources with {@link #add}.
     *
     * @param unit The step size of the accepted amount; must be positive.
     */
    public static InsertPlan convert(long unit) {
        // The StoragePlan constructor throws IllegalArgumentException when unit is 0 or below.
        return new InsertPlan(false, unit, false);
    }

    /**
     * Adds a resource to the network.
     */
    public InsertPlan add(IStackKey<?> key, long amount) {
        // The amount must be positive and the key must not be empty, or this throws.
        addChange(key, amount, true);
        return this;
    }

    /**
     * Removes a resource from the network.
     */
    public InsertPlan take(IStackKey<?> key, long amount) {
        addChange(key, amount, false);
        return this;
    }

    /**
     * Caps the accepted amount; negative values count as 0.
     */
    public InsertPlan limit(long max) {
        // max(0, max): limit(-5) gives 0, which accepts nothing, unlike the default -1.
        setLimit(max);
        return this;
    }

    public InsertPlan onCommit(StorageEffect effect) {
        addEffect(effect);
        return this;
    }

    /**
     * Whether this plan keeps the offered resource itself (see {@link #store()}).
     */
    public boolean keepsInput() {
        return keepsInput;
    }
}
