package com.ixvovia.beyonddimensions.api.dimensionnet.rule;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.storage.key.IStackKey;

/**
 * The context handed to a storage rule: the offered or demanded resource ({@link #key()} and {@link #amount()}), the
 * stored amounts ({@link #stored}) and the owning network.
 */
public interface StorageRequest {
    /**
     * The resource offered or demanded.
     */
    IStackKey<?> key();

    /**
     * How much of {@link #key} is offered or demanded.
     */
    long amount();

    /**
     * The network being planned against.
     */
    DimensionsNet net();

    /**
     * How much of the resource is stored.
     */
    long stored(IStackKey<?> key);
}
