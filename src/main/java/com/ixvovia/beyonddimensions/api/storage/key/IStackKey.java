package com.ixvovia.beyonddimensions.api.storage.key;

import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

/**
 * One kind of resource held in a network's storage (an item with its components, a fluid, energy), without an amount.
 * Keys are values: two keys of the same resource are {@code equals} with the same {@code hashCode}, and {@code toString}
 * names the resource uniquely.
 */
public interface IStackKey<T> {
    /**
     * The empty key stands for nothing; handlers store nothing under it.
     */
    boolean isEmpty();

    /** Loose ("fuzzy") match: the same kind of resource, components ignored. */
    boolean isSame(IStackKey<?> other);

    /** Exact match: the same kind with the same components. */
    boolean isSameTypeSameComponents(IStackKey<?> other);

    /** The id of this key's kind, under which {@link StackKeyRegistry} holds its type. */
    ResourceLocation getTypeId();

    /** The tags the resource belongs to. */
    Stream<TagKey<?>> getTags();

    /** The game object for {@code amount} of this resource, or {@code null} for the empty key. */
    @Nullable
    T toStack(long amount);

    /**
     * How keys of this kind are drawn and labelled.
     */
    StackKeyRender getRender();
}
