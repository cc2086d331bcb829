package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The plan returned by a storage rule: whether the request is rejected, its step size, a limit, extra changes and side effects.
 */
public sealed abstract class StoragePlan permits InsertPlan, ExtractPlan {
    private final boolean rejected;
    private final long unit;

    /**
     * One line of a plan: what changes, by how much, and its direction (add or remove).
     */
    public record Change(@NotNull IStackKey<?> key, long amount, boolean add) {
    }

    private final List<Change> changes = new ArrayList<>();
    private final List<StorageEffect> effects = new ArrayList<>();
    /**
     * -1 is the only value meaning no limit; setLimit never stores anything below 0.
     */
    private long limit = -1;

    StoragePlan(boolean rejected, long unit) {
        // Enforces the "always positive" promise of unit().
        if (unit <= 0) throw new IllegalArgumentException("A plan unit must be positive, got " + unit);
        this.rejected = rejected;
        this.unit = unit;
    }

    void addChange(IStackKey<?> key, long amount, boolean add) {
        Objects.requireNonNull(key);
        if (key.isEmpty() || amount <= 0) {
            throw new IllegalArgumentException("A plan change needs a resource and a positive amount, got " + amount + " of " + key);
        }
        changes.add(new Change(key, amount, add));
    }

    void setLimit(long max) {
        // A cap cannot be lifted again: after any call the limit stays at 0 or above.
        limit = Math.max(0, max);
    }

    void addEffect(StorageEffect effect) {
        effects.add(Objects.requireNonNull(effect));
    }

    /**
     * Whether this plan denies the offer or demand (see {@link InsertPlan#reject} and {@link ExtractPlan#reject}).
     */
    public boolean rejected() {
        return rejected;
    }

    /**
     * The step size of the moved amount; always positive.
     */
    public long unit() {
        return unit;
    }

    /**
     * The cap on the moved amount. Defaults to {@code -1}: no limit.
     */
    public long limit() {
        return limit;
    }

    /**
     * The proposed changes of this plan.
     */
    public List<Change> changes() {
        // A read-only view over the live list, so later add or take calls still show up in it.
        return Collections.unmodifiableList(changes);
    }

    /**
     * The side effects run when the plan commits.
     */
    public List<StorageEffect> effects() {
        return Collections.unmodifiableList(effects);
    }
}
