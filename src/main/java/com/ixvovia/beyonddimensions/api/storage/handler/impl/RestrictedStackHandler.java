package com.ixvovia.beyonddimensions.api.storage.handler.impl;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EmptyStackKey;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An I/O-restricted view over another {@link StackHandler}. Reads (slot count,
 * the {@code getStack*} group, serialization) delegate straight through, but
 * the access posture is fixed at construction:
 * <ul>
 *   <li>{@code allowsInput == false} → every insert-side method refuses the
 *       whole offer (returns the offered key and amount as the remainder,
 *       mutates nothing).</li>
 *   <li>{@code allowsOutput == false} → every extract-side method returns an
 *       empty result, mutating nothing.</li>
 * </ul>
 * Direct writes, clearing and deserialization only pass through when both
 * flags are {@code true}.
 */
public class RestrictedStackHandler extends StackHandler {

    private final StackHandler delegate;
    private final boolean allowsInput;
    private final boolean allowsOutput;

    public RestrictedStackHandler(StackHandler delegate, boolean allowsInput, boolean allowsOutput) {
        // super(0) gives the base handler no storage of its own; every read and write goes to the
        // delegate, so base-class state must never be relied on here.
        super(0);
        this.delegate = delegate;
        this.allowsInput = allowsInput;
        this.allowsOutput = allowsOutput;
    }

    /**
     * Direct writes, clearing and deserialization bypass the insert and extract checks, so they
     * need both directions open rather than either one.
     */
    private boolean unrestricted() {
        return allowsInput && allowsOutput;
    }

    /** A refused tail keyed to the offered stack, or the canonical empty 0. */
    private static KeyAmount refused(@Nullable IStackKey<?> key, long amount) {
        // A null key, the empty key, or a zero or negative amount all collapse to the single
        // canonical empty result, so callers never see a remainder keyed to nothing.
        return key != null && key != EmptyStackKey.INSTANCE && amount > 0
                ? new KeyAmount(key, amount)
                : new KeyAmount(EmptyStackKey.INSTANCE, 0L);
    }

    // ── Pure delegation: the bucket index and onChange ─────────────────────

    @Override public Optional<SlotBucket> getBucket(ResourceLocation typeId) { return delegate.getBucket(typeId); }
    @Override public Optional<SlotBucket> getBucket(IStackKey<?> key) { return delegate.getBucket(key); }
    /**
     * The list comes straight from the delegate, so a caller holding it sees the delegate's
     * entries without any restriction applied.
     */
    @Override public List<KeyAmount> getStorage() { return delegate.getStorage(); }
    @Override public void onChange() { delegate.onChange(); }

    // ── Pure delegation: slot count and the read group ─────────────────────

    @Override public int getSlots() { return delegate.getSlots(); }
    /**
     * Serialization passes through regardless of flags, but deserialization only when
     * unrestricted, so a restricted view can save state it cannot load.
     */
    @Override public CompoundTag serializeNBT(HolderLookup.Provider provider) { return delegate.serializeNBT(provider); }
    @Override public @NotNull KeyAmount getStackBySlot(int slot) { return delegate.getStackBySlot(slot); }
    @Override public @NotNull KeyAmount getStackByKey(IStackKey<?> key) { return delegate.getStackByKey(key); }
    @Override public boolean hasStack(IStackKey<?> key) { return delegate.hasStack(key); }
    @Override public long getSlotCapacity(int slot) { return delegate.getSlotCapacity(slot); }
    @Override public boolean isEmpty() { return delegate.isEmpty(); }
    @Override public @Nullable Object getOutStackByKey(IStackKey<?> key) { return delegate.getOutStackByKey(key); }

    // ── Maintenance writes: allowed only when unrestricted ─────────────────

    @Override public void clearStorage() { if (unrestricted()) delegate.clearStorage(); }
    @Override public void setStackDirectly(int slot, IStackKey<?> key, long amount) { if (unrestricted()) delegate.setStackDirectly(slot, key, amount); }
    @Override public void addStackDirectly(IStackKey<?> key, long amount) { if (unrestricted()) delegate.addStackDirectly(key, amount); }
    @Override public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) { if (unrestricted()) delegate.deserializeNBT(provider, tag); }

    // ── Insert side: refused wholesale when inputs are closed ──────────────

    @Override
    public @NotNull KeyAmount insert(int slot, IStackKey<?> key, long amount, boolean simulate) {
        // When inputs are closed the whole offer comes back as the remainder, e.g. offering 64
        // returns 64 and the delegate is never consulted, not even in simulation.
        return allowsInput ? delegate.insert(slot, key, amount, simulate) : refused(key, amount);
    }

    @Override
    public @NotNull KeyAmount insert(IStackKey<?> key, long amount, boolean simulate) {
        return allowsInput ? delegate.insert(key, amount, simulate) : refused(key, amount);
    }

    // ── Pull side: empty result when outputs are closed ────────────────────

    @Override
    public @NotNull KeyAmount extract(int slot, long count, boolean simulate) {
        // Closed outputs give the same empty value as a failed extract, so callers cannot tell a
        // blocked view from an empty slot.
        return allowsOutput ? delegate.extract(slot, count, simulate) : new KeyAmount(EmptyStackKey.INSTANCE, 0L);
    }

    @Override
    public @NotNull KeyAmount extract(IStackKey<?> key, long amount, boolean simulate, boolean fuzzy) {
        return allowsOutput ? delegate.extract(key, amount, simulate, fuzzy)
                : new KeyAmount(EmptyStackKey.INSTANCE, 0L);
    }

    // ── The insert-validity query reflects the input posture only ──────────

    @Override
    public boolean isStackValid(int slot, IStackKey<?> key) {
        // Output posture is ignored here; a view with inputs open and outputs closed still reports
        // keys as valid.
        return allowsInput && delegate.isStackValid(slot, key);
    }
}
