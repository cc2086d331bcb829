/*
 * Wraps a FluidStack copied to amount 1, so equality and hashing depend only on fluid and
 * components and keys can index hash maps. The kind turns a FluidStack into a key plus its amount,
 * sends keys with FluidStack's stream codec and saves them as FluidStack NBT. Its renderer formats
 * amounts as buckets, names the fluid by its hover name and draws a coloured square.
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
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A fluid with its components; the amount is not part of the key.
 */
public final class FluidStackKey implements IStackKey<FluidStack> {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(BDConstants.MODID, "fluid");
    public static final StackKeyType<FluidStack, FluidStackKey> TYPE = new StackKeyType<>(ID,
            stack -> stack.isEmpty() ? null : new KeyAmount(new FluidStackKey(stack), stack.getAmount()),
            FluidStack.STREAM_CODEC.map(FluidStackKey::new, FluidStackKey::getReadOnlyStack),
            (k, p) -> k.stack.save(p), (p, t) -> new FluidStackKey(FluidStack.parseOptional(p, (CompoundTag) t)));

    private static final StackKeyRender RENDER = new StackKeyRender() {
        @Override
        public String getCountText(long amount) {
            return StringFormat.formatBucket(amount);
        }

        @Override
        public Component getDisplayName(IStackKey<?> key) {
            return ((FluidStackKey) key).stack.getHoverName();
        }

        @Override
        public void render(GuiGraphics graphics, IStackKey<?> key, int x, int y) {
            // A square in a colour taken from the fluid's id.
            var id = BuiltInRegistries.FLUID.getKey(((FluidStackKey) key).stack.getFluid());
            // The low 24 bits of the id's hash give the colour, with the alpha byte set, so each
            // fluid id always gets the same colour.
            graphics.fill(x, y, x + 16, y + 16, 0xFF000000 | id.hashCode() & 0xFFFFFF);
        }
    };

    private final FluidStack stack;

    public FluidStackKey(FluidStack stack) {
        // The copy isolates the key from later changes to the caller's stack and keeps the amount
        // out of equality.
        this.stack = stack.copyWithAmount(1);
    }

    /** The key's own stack, amount 1; not to be changed. */
    public FluidStack getReadOnlyStack() {
        return stack;
    }

    public FluidStack copyStack() {
        return stack.copy();
    }

    @Override
    public boolean isEmpty() {
        return stack.isEmpty();
    }

    @Override
    public boolean isSame(IStackKey<?> other) {
        // Components are ignored here: two keys of one fluid with different components are isSame
        // but not equal.
        return other instanceof FluidStackKey key && FluidStack.isSameFluid(stack, key.stack);
    }

    @Override
    public boolean isSameTypeSameComponents(IStackKey<?> other) {
        return other instanceof FluidStackKey key && FluidStack.isSameFluidSameComponents(stack, key.stack);
    }

    @Override
    public ResourceLocation getTypeId() {
        return ID;
    }

    @Override
    public Stream<TagKey<?>> getTags() {
        // The map only widens each fluid tag to TagKey<?>.
        return stack.getTags().map(tag -> tag);
    }

    @Override
    public FluidStack toStack(long amount) {
        // FluidStack amounts are int, so larger amounts are clamped; e.g. 3000000000 becomes
        // Integer.MAX_VALUE.
        return stack.copyWithAmount((int) Math.min(amount, Integer.MAX_VALUE));
    }

    @Override
    public StackKeyRender getRender() {
        return RENDER;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use fluid and components, keeping the equals and hashCode
        // pair consistent for hash maps.
        return o instanceof FluidStackKey key && isSameTypeSameComponents(key);
    }

    @Override
    public int hashCode() {
        return FluidStack.hashFluidAndComponents(stack);
    }

    @Override
    public String toString() {
        return "fluid:" + BuiltInRegistries.FLUID.getKey(stack.getFluid());
    }
}
