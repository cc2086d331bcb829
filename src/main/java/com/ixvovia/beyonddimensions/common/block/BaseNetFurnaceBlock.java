package com.ixvovia.beyonddimensions.common.block;

/**
 * The shared block of the network furnace, blast furnace and smoker: a sided machine whose block entity cooks; each
 * variant supplies only its own block entity.
 */
public abstract class BaseNetFurnaceBlock extends SidedMachineBlock {
    /**
     * Adds nothing to SidedMachineBlock; each variant differs only in its block entity.
     */
    protected BaseNetFurnaceBlock(Properties properties) {
        super(properties);
    }
}
