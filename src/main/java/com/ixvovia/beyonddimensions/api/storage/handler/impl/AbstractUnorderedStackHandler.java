package com.ixvovia.beyonddimensions.api.storage.handler.impl;

import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRegistry;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EmptyStackKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds any number of keys, each with an amount, in no fixed order: a key takes a slot when first stored.
 * {@link #slotCapacity} caps the amount per key and {@link #slotMaxSize} the number of keys.
 */
public abstract class AbstractUnorderedStackHandler {
    /**
     * Whether the handler records, per key, when it was first stored and when it last changed (for the storage view's
     * inserted-time and modified-time sorts).
     */
    public enum UiTimestampPolicy {
        /**
         * Nothing is recorded, and both time queries return 0.
         */
        NONE,
        /**
         * Keeps, per key, the time it was first stored and the time it last changed.
         */
        RECORD
    }

    /** What becomes of a key whose amount reaches zero. */
    public enum ZeroPolicy {
        KEEP_ZERO,
        REMOVE_ON_ZERO
    }

    /**
     * The keys stored under each tag.
     */
    public final class TagIndex {
        /**
         * A LinkedHashSet per tag keeps store order, so extracting by tag takes the
         * earliest-stored key still held.
         */
        private final Map<TagKey<?>, Set<IStackKey<?>>> keys = new HashMap<>();

        /** The stored keys under the tag, in the order they were stored; empty, never null, when there are none. */
        public Set<IStackKey<?>> get(TagKey<?> tag) {
            return keys.getOrDefault(tag, Set.of());
        }

        private void add(IStackKey<?> key) {
            key.getTags().forEach(tag -> keys.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(key));
        }

        private void remove(IStackKey<?> key) {
            key.getTags().forEach(tag -> {
                var set = keys.get(tag);
                // Drops the tag once its last key goes, so get falls back to the shared empty set.
                if (set != null && set.remove(key) && set.isEmpty()) keys.remove(tag);
            });
        }
    }

    private final ZeroPolicy zeroPolicy;
    private final UiTimestampPolicy uiTimestampPolicy;
    /**
     * Public and unchecked; lowering it below what is held stops further inserts but takes nothing
     * out.
     */
    public long slotCapacity = Long.MAX_VALUE;
    /**
     * Limits only new keys; keys already held may still grow.
     */
    public int slotMaxSize = Integer.MAX_VALUE;
    /**
     * Holds exactly the keys in slotIndex. A key's slot is its position there, so removing a key
     * moves every later key down one slot.
     */
    protected final Map<IStackKey<?>, Long> storage = new HashMap<>();
    /** The stored keys in slot order. */
    protected final List<IStackKey<?>> slotIndex = new ArrayList<>();
    private final TagIndex tagIndex = new TagIndex();
    /**
     * Each entry is {first stored, last changed} in epoch milliseconds.
     */
    private final Map<IStackKey<?>, long[]> timestamps = new HashMap<>();

    protected AbstractUnorderedStackHandler(ZeroPolicy zeroPolicy, UiTimestampPolicy uiTimestampPolicy) {
        this.zeroPolicy = zeroPolicy;
        this.uiTimestampPolicy = uiTimestampPolicy;
    }

    /**
     * Hook run after every stored change and after loading; does nothing here.
     */
    public void onChange() {
    }

    public long getSlotCapacity(int slot) {
        return slotCapacity;
    }

    public boolean isEmpty() {
        // Under KEEP_ZERO, keys at 0 stay in the map, so emptiness is judged by amount, not by map
        // size.
        for (long amount : storage.values()) if (amount > 0) return false;
        return true;
    }

    /** @return the part of the amount that was not accepted */
    @NotNull
    public KeyAmount insert(IStackKey<?> key, long amount, boolean simulate) {
        // An empty key or a non-positive amount is refused; a negative amount comes back as 0 left
        // over.
        if (key.isEmpty() || amount <= 0) return new KeyAmount(key, Math.max(0, amount));
        Long current = storage.get(key);
        // A new key is refused whole once the key count reaches slotMaxSize.
        if (current == null && slotIndex.size() >= slotMaxSize) return new KeyAmount(key, amount);
        long held = current == null ? 0 : current;
        // Room is capacity minus held, or 0 when held is already at or over capacity. With
        // capacity 1000, 900 held and 250 offered, 100 is added and 150 returned.
        long added = Math.min(amount, held >= slotCapacity ? 0 : slotCapacity - held);
        if (added > 0 && !simulate) set(key, held + added);
        return new KeyAmount(key, amount - added);
    }

    /** Takes from the key stored in the slot. */
    @NotNull
    public KeyAmount extract(int slot, long amount, boolean simulate) {
        if (slot < 0 || slot >= slotIndex.size()) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        return take(slotIndex.get(slot), amount, simulate);
    }

    /** Takes the key; a fuzzy request takes the {@link #mostAbundantVariant most abundant} stored variant. */
    @NotNull
    public KeyAmount extract(IStackKey<?> key, long amount, boolean simulate, boolean fuzzy) {
        var target = fuzzy ? mostAbundantVariant(key) : key;
        if (target == null) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        return take(target, amount, simulate);
    }

    /** Takes the first stored key under the tag. */
    @NotNull
    public KeyAmount extract(TagKey<?> tagKey, long amount, boolean simulate) {
        var selected = tagIndex.get(tagKey).stream().findFirst();
        if (selected.isEmpty()) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        return take(selected.get(), amount, simulate);
    }

    private KeyAmount take(IStackKey<?> key, long amount, boolean simulate) {
        long held = storage.getOrDefault(key, 0L);
        // Clamped to between 0 and what is held. The result carries the key even when nothing is
        // taken.
        long taken = Math.max(0, Math.min(amount, held));
        if (taken > 0 && !simulate) set(key, held - taken);
        return new KeyAmount(key, taken);
    }

    private void set(IStackKey<?> key, long amount) {
        // Under REMOVE_ON_ZERO a key reaching 0 leaves every index, and later slots shift down.
        // Under KEEP_ZERO it stays, at 0.
        if (amount <= 0 && zeroPolicy == ZeroPolicy.REMOVE_ON_ZERO) {
            if (storage.remove(key) != null) {
                slotIndex.remove(key);
                tagIndex.remove(key);
                timestamps.remove(key);
            }
        } else {
            // Only a key's first store gives it the next slot and adds it to the tag index.
            if (storage.put(key, amount) == null) {
                slotIndex.add(key);
                tagIndex.add(key);
            }
            if (uiTimestampPolicy == UiTimestampPolicy.RECORD) {
                long now = System.currentTimeMillis();
                // The first store sets both times; later changes move only the second.
                timestamps.computeIfAbsent(key, k -> new long[]{now, now})[1] = now;
            }
        }
        onChange();
    }

    @NotNull
    public KeyAmount getStackBySlot(int slot) {
        if (slot < 0 || slot >= slotIndex.size()) return new KeyAmount(EmptyStackKey.INSTANCE, 0);
        var key = slotIndex.get(slot);
        // Never null here, because slotIndex and storage hold the same keys.
        return new KeyAmount(key, storage.get(key));
    }

    /** The amount stored of the key, or the empty result when the key is not stored. */
    @NotNull
    public KeyAmount getStackByKey(IStackKey<?> key) {
        Long amount = storage.get(key);
        return amount == null ? new KeyAmount(EmptyStackKey.INSTANCE, 0) : new KeyAmount(key, amount);
    }

    /** Every stored key that matches loosely ({@link IStackKey#isSame}), with its amount. */
    public Iterable<KeyAmount> getFuzzyMatches(IStackKey<?> key) {
        var matches = new ArrayList<KeyAmount>();
        for (var stored : slotIndex) if (stored.isSame(key)) matches.add(new KeyAmount(stored, storage.get(stored)));
        return matches;
    }

    /** The stored key matching loosely with the largest amount, or {@code null} when none is stored. */
    @Nullable
    public IStackKey<?> mostAbundantVariant(IStackKey<?> key) {
        IStackKey<?> best = null;
        // Starts at 0, so keys held at 0 are never chosen; on a tie the earlier slot wins.
        long most = 0;
        for (var stored : slotIndex) {
            long amount = storage.get(stored);
            if (amount > most && stored.isSame(key)) {
                best = stored;
                most = amount;
            }
        }
        return best;
    }

    public TagIndex tagIndex() {
        return tagIndex;
    }

    /** When the key was first stored, in epoch milliseconds; 0 when not recorded. */
    public long insertedTime(IStackKey<?> key) {
        var times = timestamps.get(key);
        return times == null ? 0 : times[0];
    }

    /** When the key's amount last changed, in epoch milliseconds; 0 when not recorded. */
    public long modifiedTime(IStackKey<?> key) {
        var times = timestamps.get(key);
        return times == null ? 0 : times[1];
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        var list = new ListTag();
        // Written in slot order, so slots keep their positions after loading; times are not saved.
        for (var key : slotIndex) list.add(StackKeyRegistry.save(new KeyAmount(key, storage.get(key)), provider));
        var tag = new CompoundTag();
        tag.put("stacks", list);
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Every index is cleared first, so nothing from before the load survives.
        storage.clear();
        slotIndex.clear();
        tagIndex.keys.clear();
        timestamps.clear();
        for (Tag entry : tag.getList("stacks", Tag.TAG_COMPOUND)) {
            var stack = StackKeyRegistry.load(provider, (CompoundTag) entry);
            // Loaded amounts go in without capacity or key-count checks and with no times.
            storage.put(stack.key(), stack.amount());
            slotIndex.add(stack.key());
            tagIndex.add(stack.key());
        }
        onChange();
    }
}
