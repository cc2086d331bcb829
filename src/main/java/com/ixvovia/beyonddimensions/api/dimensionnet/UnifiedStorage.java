package com.ixvovia.beyonddimensions.api.dimensionnet;

import com.ixvovia.beyonddimensions.api.storage.handler.impl.AbstractUnorderedStackHandler;
import com.ixvovia.beyonddimensions.api.storage.handler.impl.UnorderedStackHandlerRemoveZero;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EmptyStackKey;
import com.ixvovia.beyonddimensions.util.ResourceTransfer;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;

import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The resource storage of one {@link DimensionsNet}.
 * <p>
 * {@link #getEmpty()} provides an empty storage whose capacity is always 0.
 */
public class UnifiedStorage extends UnorderedStackHandlerRemoveZero {
    /**
     * Planning nesting depth of the current thread. While it is above zero, every non-simulated insert or extract throws:
     * changes made by a rule must go through its plan instead.
     */
    private static final ThreadLocal<int[]> PLANNING = ThreadLocal.withInitial(() -> new int[1]);
    /**
     * The network this storage belongs to; may be {@code null}, e.g. on the {@link #getEmpty()} stand-in.
     */
    private final DimensionsNet net;

    /**
     * The network may be null; then every insert and extract is a plain one and no rule is
     * consulted.
     */
    public UnifiedStorage(DimensionsNet net, AbstractUnorderedStackHandler.UiTimestampPolicy uiTimestampPolicy) {
        super(uiTimestampPolicy);
        this.net = net;
    }

    public UnifiedStorage(DimensionsNet net, AbstractUnorderedStackHandler.UiTimestampPolicy uiTimestampPolicy, long slotCapacity, int slotMaxSize) {
        super(uiTimestampPolicy, slotCapacity, slotMaxSize);
        this.net = net;
    }

    /**
     * An empty storage with no network whose capacity is always 0.
     */
    public static UnifiedStorage getEmpty() {
        // A fresh anonymous instance on each call, so callers never share one object; capacity 0
        // per slot makes it take nothing.
        return new UnifiedStorage(null, AbstractUnorderedStackHandler.UiTimestampPolicy.NONE, 0, 0) {
            @Override
            public void onChange() {
                // a fixed empty stand-in: nothing changes on it
            }

            @Override
            public long getSlotCapacity(int slot) {
                return 0;
            }

            @Override
            public boolean isEmpty() {
                return true;
            }
        };
    }

    /**
     * The network this storage belongs to, or {@code null} if it has none.
     */
    @Nullable
    public DimensionsNet getNet() {
        return net;
    }

    /**
     * Any content change marks the owning network dirty so it gets saved.
     */
    @Override
    public void onChange() {
        if (net != null) net.setDirty();
        super.onChange();
    }

    /**
     * Inserts into the network with no extra acceptance test (see {@link #insert(IStackKey, long, boolean, Predicate)}).
     */
    @Override
    @NotNull
    public KeyAmount insert(IStackKey<?> key, long amount, boolean simulate) {
        return insert(key, amount, simulate, null);
    }

    /**
     * Inserts into the network, hooking the storage rules (see {@link InsertRule}) when a rule covers this resource
     * ({@link StorageTransaction#hasInsertRule}); otherwise this is a plain insert. A failing rule rejects the whole insert.
     * <p>
     * {@code admits} is an optional extra acceptance test; without a rule it is checked against {@code key}, with rules it is
     * handed to the {@link StorageTransaction}.
     *
     * @return the part of the amount that was not accepted
     */
    @NotNull
    public KeyAmount insert(IStackKey<?> key, long amount, boolean simulate, @Nullable Predicate<IStackKey<?>> admits) {
        // Checked before the argument test, so even an empty or zero insert made during planning
        // throws when it is not simulated.
        if (!simulate) checkNotPlanning();
        if (key == null || key.isEmpty() || amount <= 0) {
            // A null key comes back as the empty key, and a negative amount comes back as 0, so
            // the remainder is never negative.
            return new KeyAmount(Objects.requireNonNullElse(key, EmptyStackKey.INSTANCE), Math.max(0, amount));
        }
        // The admits test runs here only on the plain path; with rules it travels into the
        // transaction instead.
        if (net == null || !StorageTransaction.hasInsertRule(key)) {
            // no rule covers this key: a plain insert, unless admits rejects it
            if (admits != null && !admits.test(key)) return new KeyAmount(key, amount);
            return super.insert(key, amount, simulate);
        }
        // The transaction is built even when simulating; only commit applies it, so a simulate
        // runs the same planning as the real insert.
        StorageTransaction txn = new StorageTransaction(this, admits);
        long committed;
        try {
            committed = txn.insert(key, amount);
        } catch (StorageTransaction.RuleFailed f) {
            // A rule failure hands the whole offer back, even if part of it had been planned.
            return new KeyAmount(key, amount);
        }
        if (!simulate) txn.commit();
        // Example: offered 64, committed 48, so 16 come back as not accepted.
        return new KeyAmount(key, amount - committed);
    }

    /**
     * Extracts the resource held in a slot, by key (see {@link #extract(IStackKey, long, boolean, boolean)}).
     */
    @Override
    @NotNull
    public KeyAmount extract(int slot, long amount, boolean simulate) {
        // Checked before the slot lookup, so a zero or negative amount never touches the slot.
        if (amount <= 0) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        var stack = getStackBySlot(slot);
        if (stack.isEmpty()) return stack;
        return extract(stack.key(), amount, simulate, false);
    }

    /**
     * Extracts from the network, hooking the storage rules (see {@link ExtractRule}) when a rule covers the resource.
     * A failing rule delivers nothing.
     * <p>
     * A {@code fuzzy} request takes the {@link #mostAbundantVariant most abundant} stored variant of the key.
     */
    @Override
    @NotNull
    public KeyAmount extract(IStackKey<?> key, long amount, boolean simulate, boolean fuzzy) {
        // As on insert, the planning check comes before the argument checks.
        if (!simulate) checkNotPlanning();
        if (key == null || amount <= 0) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        // With fuzzy, the key is swapped for a stored variant; the returned key is that variant,
        // not the one asked for.
        var target = fuzzy ? mostAbundantVariant(key) : key;
        // No stored variant matched, so nothing is delivered.
        if (target == null) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        // The rule lookup uses the resolved variant, not the requested key.
        if (net == null || !StorageTransaction.hasExtractRule(target)) {
            // no rule covers this key: a plain extract
            return super.extract(target, amount, simulate, false);
        }
        StorageTransaction txn = new StorageTransaction(this, null);
        long taken;
        try {
            taken = txn.extract(target, amount);
        } catch (StorageTransaction.RuleFailed f) {
            // A failing rule delivers nothing, with the variant's key and amount 0.
            return new KeyAmount(target, 0);
        }
        if (!simulate) txn.commit();
        return new KeyAmount(target, taken);
    }

    /**
     * Moves a resource out of this storage through {@link ResourceTransfer}; fuzzy matching is only used on the simulated
     * extract.
     */
    @NotNull
    public KeyAmount extractInto(IStackKey<?> key, long amount, boolean fuzzy, ToLongFunction<KeyAmount> accepts, ToLongFunction<KeyAmount> place) {
        // The real extract is never fuzzy: it reuses the exact key that the simulated fuzzy step
        // resolved. Insert is the way back for what the receiver does not place.
        return ResourceTransfer.move(key, amount, (k, n, simulate) -> extract(k, n, simulate, simulate && fuzzy), this::insert, accepts, place);
    }

    /**
     * Extracts the first resource indexed under the tag.
     */
    @Override
    @NotNull
    public KeyAmount extract(TagKey<?> tagKey, long amount, boolean simulate) {
        // Only the first indexed key is tried; if it holds less than asked, other keys under the
        // tag are not used.
        var selected = tagIndex().get(tagKey).stream().findFirst();
        if (selected.isEmpty() || amount <= 0) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        return extract(selected.get(), amount, simulate, false);
    }

    /**
     * A per-thread counter, so nested planning and other threads do not disturb each other; every
     * begin needs a matching end, or later real changes on this thread keep throwing.
     */
    static void beginPlanning() {
        PLANNING.get()[0]++;
    }

    static void endPlanning() {
        PLANNING.get()[0]--;
    }

    private static void checkNotPlanning() {
        if (PLANNING.get()[0] > 0) {
            throw new IllegalStateException("A storage rule tried to modify a network storage while planning; put the change in its plan instead");
        }
    }

    /**
     * Transaction accessor (read).
     */
    long storedAmount(IStackKey<?> key) {
        // Reads the map directly; an unstored key counts as 0.
        return storage.getOrDefault(key, 0L);
    }

    /**
     * Transaction accessor (read).
     */
    public int slotsInUse() {
        return slotIndex.size();
    }

    /**
     * Transaction accessor (add), bypassing the rules.
     */
    long addWithoutRules(IStackKey<?> key, long amount) {
        // Returns the part not accepted, as with super.insert.
        return super.insert(key, amount, false).amount();
    }

    /**
     * Transaction accessor (remove), bypassing the rules.
     */
    long removeWithoutRules(IStackKey<?> key, long amount) {
        // Returns the amount actually removed.
        return super.extract(key, amount, false, false).amount();
    }
}
