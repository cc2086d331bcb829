/*
 * Identifies an item together with its data components but not its count, so a stored amount can
 * be kept beside it as a long. TYPE bundles four conversions: a live stack into a key with an
 * amount, network transfer through the item stack stream codec, saving to a tag, and loading from
 * a tag. equals and hashCode both work from the item plus its components, so keys made from stacks
 * that differ only in count are equal. Drawing goes through one shared RENDER object, which casts
 * each key back to this class.
 */
package com.ixvovia.beyonddimensions.api.storage.key.impl;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.KeyAmount;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyRender;
import com.ixvovia.beyonddimensions.api.storage.key.StackKeyType;
import com.ixvovia.beyonddimensions.util.StringFormat;

import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

/**
 * An item with its components; the count is not part of the key.
 */
public final class ItemStackKey implements IStackKey<ItemStack> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "item");
    /**
     * The first function gives null for an empty stack and otherwise a key plus the stack's count,
     * e.g. 64 cobblestone becomes the cobblestone key with amount 64. The network codec wraps each
     * decoded stack in a new key and encodes the key's own stack. Loading casts the tag to
     * CompoundTag, so it expects a compound.
     */
    public static final StackKeyType<ItemStack, ItemStackKey> TYPE = new StackKeyType<>(ID,
            stack -> stack.isEmpty() ? null : new KeyAmount(new ItemStackKey(stack), stack.getCount()),
            ItemStack.STREAM_CODEC.map(ItemStackKey::new, ItemStackKey::getReadOnlyStack),
            (k, p) -> k.stack.save(p), (p, t) -> new ItemStackKey(ItemStack.parseOptional(p, (CompoundTag) t)));

    /**
     * Every method casts the key it receives to ItemStackKey, so passing a key of another type
     * throws ClassCastException.
     */
    private static final StackKeyRender RENDER = new StackKeyRender() {
        @Override
        public String getCountText(long amount) {
            return StringFormat.formatCompact(amount);
        }

        @Override
        public Component getDisplayName(IStackKey<?> key) {
            return ((ItemStackKey) key).stack.getHoverName();
        }

        @Override
        public void render(GuiGraphics graphics, IStackKey<?> key, int x, int y) {
            graphics.renderItem(((ItemStackKey) key).stack, x, y);
        }
    };

    private final ItemStack stack;

    public ItemStackKey(ItemStack stack) {
        // The count-1 copy detaches the key from the caller's stack, so later changes to that
        // stack leave this key and its hash untouched.
        this.stack = stack.copyWithCount(1);
    }

    /** The key's own stack, count 1; not to be changed. */
    public ItemStack getReadOnlyStack() {
        return stack;
    }

    public ItemStack copyStack() {
        return stack.copy();
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    @Override
    public boolean isSame(IStackKey<?> other) {
        // Compares only the item, so two swords with different enchantments are the same here but
        // not equal.
        return other instanceof ItemStackKey key && ItemStack.isSameItem(stack, key.stack);
    }

    @Override
    public boolean isSameTypeSameComponents(IStackKey<?> other) {
        return other instanceof ItemStackKey key && ItemStack.isSameItemSameComponents(stack, key.stack);
    }

    @Override
    public ResourceLocation getTypeId() {
        return ID;
    }

    @Override
    public Stream<TagKey<?>> getTags() {
        // The identity map only widens the stream's element type to TagKey<?>.
        return stack.getTags().map(tag -> tag);
    }

    @Override
    public ItemStack toStack(long amount) {
        // Amounts above the int range are clamped, e.g. 3,000,000,000 gives a stack of
        // 2,147,483,647. The item's max stack size is not applied here.
        return stack.copyWithCount((int) Math.min(amount, Integer.MAX_VALUE));
    }

    @Override
    public StackKeyRender getRender() {
        return RENDER;
    }

    @Override
    public boolean equals(Object o) {
        // Uses the same item-and-components test that hashCode hashes, so equal keys always share
        // a hash.
        return o instanceof ItemStackKey key && isSameTypeSameComponents(key);
    }

    @Override
    public int hashCode() {
        return ItemStack.hashItemAndComponents(stack);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + stack.getComponents().toString();
    }
}
