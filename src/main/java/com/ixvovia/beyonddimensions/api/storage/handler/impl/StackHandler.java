/*
 * Keeps a fixed array of slots, each an immutable KeyAmount that is replaced rather than changed,
 * with the shared EMPTY value marking a free slot. Key-based insert and extract walk the slots in
 * order and delegate to the per-slot insert and extract, which write through setStackDirectly, so
 * each real change ends in onChange. Simulated calls run the same arithmetic without writing.
 * Saving lists the non-empty slots with their index, and loading restores them into a cleared
 * array.
 */
package com.ixvovia.beyonddimensions.api.storage.handler.impl;

import com.ixvovia.beyonddimensions.api.storage.handler.IStackHandler;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRegistry;
import com.ixvovia.beyonddimensions.api.storage.key.impl.EmptyStackKey;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.IntStream;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A fixed number of slots, each holding one key with an amount.
 */
public class StackHandler implements IStackHandler {
    /**
     * Shared by every free slot and returned for out-of-range reads and empty results.
     */
    private static final KeyAmount EMPTY = new KeyAmount(EmptyStackKey.INSTANCE, 0);

    /**
     * The slots that hold keys of one kind.
     */
    public record SlotBucket(ResourceLocation typeId, int[] slots) {
    }

    /**
     * Never holds null: it is filled with EMPTY on construction, load and clear, and
     * setStackDirectly writes EMPTY for a non-positive amount or the empty key.
     */
    private final KeyAmount[] slots;

    public StackHandler(int slots) {
        this.slots = new KeyAmount[slots];
        Arrays.fill(this.slots, EMPTY);
    }

    /** The slots holding keys of the type, or empty when none does. */
    public Optional<SlotBucket> getBucket(ResourceLocation typeId) {
        // Empty slots are skipped, so a bucket lists only slots that hold something; e.g. slots
        // [fluid A, empty, item, fluid B] asked for the fluid type id give [0, 3].
        int[] held = IntStream.range(0, slots.length).filter(i -> !slots[i].isEmpty() && slots[i].key().getTypeId().equals(typeId)).toArray();
        return held.length == 0 ? Optional.empty() : Optional.of(new SlotBucket(typeId, held));
    }

    public Optional<SlotBucket> getBucket(IStackKey<?> key) {
        return getBucket(key.getTypeId());
    }

    /** The slots' contents, in slot order. */
    public List<KeyAmount> getStorage() {
        // A read-only view backed by the live array, so it reflects later changes to the slots.
        return Collections.unmodifiableList(Arrays.asList(slots));
    }

    @Override
    public void onChange() {
    }

    @Override
    public int getSlots() {
        return slots.length;
    }

    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        var list = new ListTag();
        for (int i = 0; i < slots.length; i++) {
            // Empty slots are not written; on load they stay EMPTY.
            if (slots[i].isEmpty()) continue;
            var entry = StackKeyRegistry.save(slots[i], provider);
            // The index is stored beside the key data so slot positions, gaps included, survive a
            // reload.
            entry.putInt("slot", i);
            list.add(entry);
        }
        var tag = new CompoundTag();
        tag.put("slots", list);
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Cleared first so slots missing from the tag end up empty instead of keeping old
        // contents.
        Arrays.fill(slots, EMPTY);
        for (Tag entry : tag.getList("slots", Tag.TAG_COMPOUND)) {
            var compound = (CompoundTag) entry;
            int slot = compound.getInt("slot");
            // Entries whose index lies outside this handler's size are dropped.
            if (slot >= 0 && slot < slots.length) slots[slot] = StackKeyRegistry.load(provider, compound);
        }
        onChange();
    }

    @Override
    public @NotNull KeyAmount getStackBySlot(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : EMPTY;
    }

    /** The total held of the key across the slots, or the empty result when none holds it. */
    public @NotNull KeyAmount getStackByKey(IStackKey<?> key) {
        long total = 0;
        // The per-slot insert and setStackDirectly can put one key in several slots, so all equal
        // keys are summed.
        for (var stack : slots) if (!stack.isEmpty() && stack.key().equals(key)) total += stack.amount();
        // Example: 40 and 24 of the key in two slots give 64; when none holds it the result is
        // EMPTY, not a zero amount of the key.
        return total > 0 ? new KeyAmount(key, total) : EMPTY;
    }

    public boolean hasStack(IStackKey<?> key) {
        return getStackByKey(key).amount() > 0;
    }

    @Override
    public long getSlotCapacity(int slot) {
        // Every slot reports unlimited capacity, so inserts into one slot stop only at
        // Long.MAX_VALUE.
        return Long.MAX_VALUE;
    }

    public boolean isEmpty() {
        for (var stack : slots) if (!stack.isEmpty()) return false;
        return true;
    }

    /** The game object for everything held of the key, or {@code null} when none is held. */
    public @Nullable Object getOutStackByKey(IStackKey<?> key) {
        var held = getStackByKey(key);
        return held.isEmpty() ? null : key.toStack(held.amount());
    }

    public void clearStorage() {
        Arrays.fill(slots, EMPTY);
        onChange();
    }

    @Override
    public void setStackDirectly(int slot, IStackKey<?> key, long amount) {
        // The slot must be in range: unlike getStackBySlot this indexes the array directly and
        // throws otherwise. A zero or negative amount empties the slot.
        slots[slot] = key.isEmpty() || amount <= 0 ? EMPTY : new KeyAmount(key, amount);
        onChange();
    }

    /** Adds to the first slot holding the key, else to the first empty slot, without checks. */
    public void addStackDirectly(IStackKey<?> key, long amount) {
        int target = -1;
        for (int i = 0; i < slots.length; i++) {
            if (!slots[i].isEmpty() && slots[i].key().equals(key)) {
                target = i;
                break;
            }
            // Only the first empty slot is remembered, but the scan goes on because a later slot
            // already holding the key wins; e.g. [empty, B, A] for key A picks slot 2.
            if (target < 0 && slots[i].isEmpty()) target = i;
        }
        // With no matching slot and no empty one, nothing is added.
        if (target < 0) return;
        setStackDirectly(target, key, slots[target].isEmpty() ? amount : slots[target].amount() + amount);
    }

    @Override
    public @NotNull KeyAmount insert(int slot, IStackKey<?> key, long amount, boolean simulate) {
        // The whole amount comes back as not accepted, clamped so a negative request reports 0
        // left.
        if (key.isEmpty() || amount <= 0 || !isStackValid(slot, key)) return new KeyAmount(key, Math.max(0, amount));
        var held = getStackBySlot(slot);
        // A slot holding a different key accepts nothing.
        if (!held.isEmpty() && !held.key().equals(key)) return new KeyAmount(key, amount);
        long current = held.isEmpty() ? 0 : held.amount();
        // Example: current 10 and amount 5 give added 5 and 0 left; Math.max keeps added at 0 if
        // current were above capacity.
        long added = Math.min(amount, Math.max(0, getSlotCapacity(slot) - current));
        if (added > 0 && !simulate) setStackDirectly(slot, key, current + added);
        return new KeyAmount(key, amount - added);
    }

    /** Fills the slots holding the key first, then empty slots. */
    public @NotNull KeyAmount insert(IStackKey<?> key, long amount, boolean simulate) {
        // left is the part still unplaced; each per-slot insert returns the remainder fed to the
        // next slot.
        var left = new KeyAmount(key, amount);
        for (int i = 0; i < slots.length && !left.isEmpty(); i++)
            if (!slots[i].isEmpty() && slots[i].key().equals(key)) left = insert(i, key, left.amount(), simulate);
        // Empty slots are used only after the slots already holding the key are topped up.
        for (int i = 0; i < slots.length && !left.isEmpty(); i++)
            if (slots[i].isEmpty()) left = insert(i, key, left.amount(), simulate);
        return left;
    }

    @Override
    public @NotNull KeyAmount extract(int slot, long amount, boolean simulate) {
        var held = getStackBySlot(slot);
        // An empty slot or a non-positive request returns EMPTY rather than a zero amount of the
        // key.
        if (held.isEmpty() || amount <= 0) return EMPTY;
        long taken = Math.min(amount, held.amount());
        // Taking everything leaves amount 0, which setStackDirectly turns into EMPTY, freeing the
        // slot.
        if (!simulate) setStackDirectly(slot, held.key(), held.amount() - taken);
        return new KeyAmount(held.key(), taken);
    }

    /** Takes from the slots holding the key; a fuzzy request takes the key of the first slot that matches loosely. */
    public @NotNull KeyAmount extract(IStackKey<?> key, long amount, boolean simulate, boolean fuzzy) {
        IStackKey<?> target = key;
        if (fuzzy) {
            target = null;
            for (var stack : slots) {
                // The first loose match in slot order fixes the variant, even if another variant
                // is more abundant; only slots of that exact variant are then drawn from.
                if (!stack.isEmpty() && stack.key().isSame(key)) {
                    target = stack.key();
                    break;
                }
            }
            if (target == null) return EMPTY;
        }
        long taken = 0;
        // Stops once the request is met; e.g. asking 50 from two slots of 30 takes 30, then 20.
        for (int i = 0; i < slots.length && taken < amount; i++)
            if (!slots[i].isEmpty() && slots[i].key().equals(target)) taken += extract(i, amount - taken, simulate).amount();
        return taken > 0 ? new KeyAmount(target, taken) : EMPTY;
    }

    @Override
    public boolean isStackValid(int slot, IStackKey<?> key) {
        // Only the slot range is checked; any key fits any slot.
        return slot >= 0 && slot < slots.length;
    }
}
