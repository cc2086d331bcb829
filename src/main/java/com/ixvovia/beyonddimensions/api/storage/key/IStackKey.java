package com.ixvovia.beyonddimensions.api.storage.key;

/**
 * One kind of resource held in a network's storage (an item with its components, a fluid, energy), without an amount.
 */
public interface IStackKey<T> {
    boolean isEmpty();

    /** Loose ("fuzzy") match: the same kind of resource, components ignored. */
    boolean isSame(IStackKey<?> other);

    /** Exact match: the same kind with the same components. */
    boolean isSameTypeSameComponents(IStackKey<?> other);
}
