/*
 * Bundles a level, a block position and that position's block entity into one immutable value.
 */
package com.ixvovia.beyonddimensions.api.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public record CapCtx(Level level, BlockPos pos, BlockEntity be) {}
