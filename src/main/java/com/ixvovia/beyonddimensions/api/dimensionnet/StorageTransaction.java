package com.ixvovia.beyonddimensions.api.dimensionnet;

import com.mojang.logging.LogUtils;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.ExtractPlan;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.ExtractRule;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.InsertPlan;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.InsertRule;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.StorageEffect;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.StoragePlan;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.StorageRequest;
import com.ixvovia.beyonddimensions.api.dimensionnet.rule.UnifiedStorageRules;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongPredicate;
import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Stages inserts and extracts against a view of the storage, routing them through rules, and
 * writes nothing until commit.
 */
final class StorageTransaction {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Thrown when a rule throws while planning; every caller inside the transaction lets it through, so the plan above the failing rule is abandoned.
     */
    static final class RuleFailed extends RuntimeException {
        private RuleFailed() {
            // No stack trace: the exception is a control signal, not a diagnostic.
            super(null, null, false, false);
        }
    }

    /**
     * One shared instance; because it has no stack trace, reusing it carries no per-call state.
     */
    private static final RuleFailed RULE_FAILED = new RuleFailed();

    /**
     * Journal record holding a key's pending change before a write, and whether the key had one,
     * so rollback can restore it exactly.
     */
    private record Undo(IStackKey<?> key, long previous, boolean existed) {
    }

    private record Effect(UnifiedStorageRules.Entry<?> entry, StorageEffect effect, StorageRequest request, long amount) {
    }

    /** The rules that planned around the operation, innermost first, so a rule can never re-enter itself. */
    private record Path(UnifiedStorageRules.Entry<?> entry, @Nullable Path parent) {

        /**
         * Compares by identity, since rule entries are table singletons.
         */
        static boolean contains(@Nullable Path path, UnifiedStorageRules.Entry<?> entry) {
            for (Path p = path; p != null; p = p.parent)
                if (p.entry == entry) return true;
            return false;
        }
    }

    /** The request handed to a rule; {@link #stored} reads through the transaction, so every plan
     * sees the effect of every earlier plan. */
    private final class Request implements StorageRequest {

        private final IStackKey<?> key;
        private final long amount;

        Request(IStackKey<?> key, long amount) {
            this.key = key;
            this.amount = amount;
        }

        @Override
        public IStackKey<?> key() {
            return key;
        }

        @Override
        public long amount() {
            return amount;
        }

        @Override
        public DimensionsNet net() {
            return storage.getNet();
        }

        @Override
        public long stored(IStackKey<?> key) {
            return amountOf(key);
        }
    }

    private final UnifiedStorage storage;
    private final UnifiedStorageRules.Table<InsertRule> insertRules = UnifiedStorageRules.insertTable();
    private final UnifiedStorageRules.Table<ExtractRule> extractRules = UnifiedStorageRules.extractTable();
    /** Net change per key since the transaction opened; positive entries are adds, negative entries are removes. */
    private final Map<IStackKey<?>, Long> changes = new LinkedHashMap<>();
    private final List<Undo> journal = new ArrayList<>();
    private final List<Effect> effects = new ArrayList<>();
    /** When set, keys the predicate rejects are never added. */
    @Nullable
    private final Predicate<IStackKey<?>> admits;
    /** Distinct stored keys after the pending changes, checked against {@code slotMaxSize} when an add would allocate a new slot. */
    private int slotsInUse;

    StorageTransaction(UnifiedStorage storage,@Nullable Predicate<IStackKey<?>> admits) {
        this.storage = storage;
        this.admits = admits;
        slotsInUse = storage.slotsInUse();
    }

    /** Whether any insert rule applies to the key. */
    static boolean hasInsertRule(IStackKey<?> key) {
        return UnifiedStorageRules.insertTable().next(key, null) != null;
    }

    /** Whether any extract rule applies to the key. */
    static boolean hasExtractRule(IStackKey<?> key) {
        return UnifiedStorageRules.extractTable().next(key, null) != null;
    }

    long insert(IStackKey<?> key,long amount) {
        return insert(key, amount, null);
    }

    long extract(IStackKey<?> key,long amount) {
        return extract(key, amount, null);
    }

    private long insert(IStackKey<?> key,long amount,@Nullable Path path) {
        // Stops at the first rule whose plan is non-null; rules already on the path are skipped to
        // prevent recursion.
        for (var entry = insertRules.next(key, null); entry != null; entry = insertRules.next(key, entry)) {
            if (Path.contains(path, entry)) continue;
            var request = new Request(key, amount);
            // The planning window is closed in finally even when the rule throws.
            UnifiedStorage.beginPlanning();
            InsertPlan plan;
            try {
                plan = entry.rule().plan(request);
            } catch (RuntimeException failure) {
                entry.report("planning an insert of " + amount + " " + key, failure);
                throw RULE_FAILED;
            } finally {
                UnifiedStorage.endPlanning();
            }
            if (plan != null) return apply(entry, plan, request, new Path(entry, path));
        }
        // With no applicable rule, the key is stored directly.
        return add(key, amount);
    }

    private long extract(IStackKey<?> key,long amount,@Nullable Path path) {
        for (var entry = extractRules.next(key, null); entry != null; entry = extractRules.next(key, entry)) {
            if (Path.contains(path, entry)) continue;
            var request = new Request(key, amount);
            UnifiedStorage.beginPlanning();
            ExtractPlan plan;
            try {
                plan = entry.rule().plan(request);
            } catch (RuntimeException failure) {
                entry.report("planning an extraction of " + amount + " " + key, failure);
                throw RULE_FAILED;
            } finally {
                UnifiedStorage.endPlanning();
            }
            if (plan != null) return apply(entry, plan, request, new Path(entry, path));
        }
        // With no applicable rule, the key is removed directly.
        return remove(key, amount);
    }

    private long apply(UnifiedStorageRules.Entry<?> entry, StoragePlan plan, Request request, Path path) {
        if (plan.rejected()) return 0;
        long unit = plan.unit();
        // Counts whole units only: an amount of 10 with a unit of 3 gives 3 units and 9 done, and
        // the remaining 1 is dropped.
        long units = request.amount() / unit;
        // A negative limit means unlimited; a limit of 7 with a unit of 3 caps the result at 2
        // units.
        if (plan.limit() >= 0) units = Math.min(units, plan.limit() / unit);
        // Applies as many whole units as fit; failed attempts are rolled back.
        long done = fit(units, k -> applyUnits(plan, request, k, path)) * unit;
        if (done > 0) {
            // Effects receive the amount actually done.
            for (var effect : plan.effects()) effects.add(new Effect(entry, effect, request, done));
        }
        return done;
    }

    private boolean applyUnits(StoragePlan plan, Request request, long k, Path path) {
        long amount = k * plan.unit();
        if (plan instanceof InsertPlan insertPlan) {
            // An insert plan that does not keep its input adds nothing of the requested key
            // itself.
            if (insertPlan.keepsInput() && add(request.key(), amount) < amount) return false;
        } else if (remove(request.key(), amount) < amount) return false;
        for (var change : plan.changes()) {
            long total;
            try {
                // If change amount times k would overflow a long, this count is treated as failing
                // and not clamped.
                total = Math.multiplyExact(change.amount(), k);
            } catch (ArithmeticException overflow) {
                return false;
            }
            long done = change.add() ? insert(change.key(), total, path) : extract(change.key(), total, path);
            // A partial sub-operation fails the whole attempt; fit() then rolls it back.
            if (done < total) return false;
        }
        return true;
    }

    /** The largest k in [0, units] with apply.test(k), searched by bisection.
     * Failed attempts are undone; the returned count is left applied. */
    private long fit(long units, LongPredicate apply) {
        if (units <= 0) return 0;
        int mark = journal.size();
        int effectMark = effects.size();
        // Tries the full count first, so the common case costs a single attempt.
        if (apply.test(units)) return units;
        rollback(mark, effectMark);
        long fits = 0;
        long fails = units;
        // Invariant: fits succeeded (or is 0), and fails failed. With units 10, this probes 5,
        // then 7 or 2, and so on.
        while (fails - fits > 1) {
            long middle = fits + (fails - fits) / 2;
            boolean ok = apply.test(middle);
            rollback(mark, effectMark);
            if (ok) fits = middle;
            else fails = middle;
        }
        // Re-apply the best count found; if it no longer succeeds, nothing is applied.
        if (fits > 0 && !apply.test(fits)) {
            rollback(mark, effectMark);
            return 0;
        }
        return fits;
    }

    /** Returns how much was added — less than amount when the predicate rejects the key or there is no room. */
    private long add(IStackKey<?> key,long amount) {
        if (amount <= 0 || admits != null && !admits.test(key)) return 0;
        long current = amountOf(key);
        // A key with nothing stored needs a new slot, so it is refused once all slotMaxSize slots
        // are used.
        if (current <= 0 && slotsInUse >= storage.slotMaxSize) return 0;
        // Guards against current already exceeding capacity, which would give negative room.
        long room = current >= storage.slotCapacity ? 0 : storage.slotCapacity - current;
        long added = Math.min(room, amount);
        if (added > 0) change(key, added);
        return added;
    }

    /** Returns how much was removed — less than amount only when the key is scarcer. */
    private long remove(IStackKey<?> key,long amount) {
        // Clamps at zero, so a negative pending amount never yields a negative removal.
        long removed = Math.min(Math.max(0, amountOf(key)), amount);
        if (removed > 0) change(key, -removed);
        return removed;
    }

    long amountOf(IStackKey<?> key) {
        return storage.storedAmount(key) + changes.getOrDefault(key, 0L);
    }

    private void change(IStackKey<?> key,long delta) {
        // Reads the amount before the write, so countSlot can tell whether the key gained or lost
        // its slot.
        long before = amountOf(key);
        var previous = changes.get(key);
        journal.add(new Undo(key, previous == null ? 0 : previous, previous != null));
        changes.put(key, (previous == null ? 0 : previous) + delta);
        countSlot(before, before + delta);
    }

    private void rollback(int mark,int effectMark) {
        // Undoes entries newest first, so a key changed several times ends up at its oldest saved
        // value.
        for (int i = journal.size() - 1; i >= mark; i--) {
            var undo = journal.remove(i);
            long before = amountOf(undo.key());
            if (undo.existed()) changes.put(undo.key(), undo.previous());
            else changes.remove(undo.key());
            // Keeps slotsInUse consistent with the restored amounts.
            countSlot(before, amountOf(undo.key()));
        }
        while (effects.size() > effectMark) effects.remove(effects.size() - 1);
    }

    private void countSlot(long before,long after) {
        if (before <= 0 && after > 0) slotsInUse++;
        else if (before > 0 && after <= 0) slotsInUse--;
    }

    /** Applies the net changes and only then runs the effects, so a notification receiver sees the final state and may mutate the storage again. */
    void commit() {
        // Removals before additions, so slots freed by the removals are available to the additions.
        for (var change : changes.entrySet()) {
            // Negative pending amounts are removals; this pass only removes.
            long amount = -change.getValue();
            if (amount > 0 && storage.removeWithoutRules(change.getKey(), amount) != amount)
                LOGGER.error("Storage changed during a transaction; could not remove {} {}", amount, change.getKey());
        }
        for (var change : changes.entrySet()) {
            long amount = change.getValue();
            // addWithoutRules returns the amount left over, so any nonzero result means some was
            // not added.
            if (amount > 0 && storage.addWithoutRules(change.getKey(), amount) != 0)
                LOGGER.error("Storage changed during a transaction; could not add all of {} {}", amount, change.getKey());
        }
        // Cleared before the effects run, so an effect that transacts again starts from committed
        // storage.
        changes.clear();
        journal.clear();
        // Snapshot first: an effect may itself transact, and a notification must run exactly once.
        for (var effect : List.copyOf(effects)) try {
            effect.effect().run(effect.request(), effect.amount());
        } catch (RuntimeException failure) {
            effect.entry().report("running an effect", failure);
        }
        effects.clear();
    }
}
