package com.ixvovia.beyonddimensions.common.block.entity;

import com.ixvovia.beyonddimensions.api.dimensionnet.DimensionsNet;
import com.ixvovia.beyonddimensions.api.dimensionnet.UnifiedStorage;
import com.ixvovia.beyonddimensions.api.machine.MachineType;
import com.ixvovia.beyonddimensions.api.storage.key.impl.FluidStackKey;
import com.ixvovia.beyonddimensions.api.storage.key.impl.ItemStackKey;
import com.ixvovia.beyonddimensions.common.init.BDBlockEntities;
import com.ixvovia.beyonddimensions.common.init.BDFluids;
import com.ixvovia.beyonddimensions.common.init.BDMachineSettings;
import com.ixvovia.beyonddimensions.common.init.BDMachineTypes;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperFluidMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperItemMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperNBTMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperRangeMode;
import com.ixvovia.beyonddimensions.common.machine.setting.HopperXpMode;
import com.ixvovia.beyonddimensions.common.menu.NetHopperMenu;
import com.ixvovia.beyonddimensions.util.ItemStackHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.NotNull;

/**
 * The net hopper: each work cycle it takes into its network the item entities, experience orbs (as the experience
 * fluid, one mB a point) and fluid sources within its range, as its collect settings allow and its filter passes.
 * Whatever does not fit whole stays in the world; an item stack leaves behind what does not fit.
 */
public class NetHopperBlockEntity extends NetCollectorBlockEntity {
    /** The radii of the five radius ranges, in blocks around the hopper's block. */
    private static final int[] RADII = {2, 4, 6, 8, 10};

    public NetHopperBlockEntity(BlockPos pos, BlockState state) {
        super(BDBlockEntities.NET_HOPPER_BLOCK_ENTITY.get(), pos, state);
    }

    @Override
    public MachineType machineType() {
        return BDMachineTypes.NET_HOPPER.get();
    }

    /** The range: a cube around the hopper, or the whole column of the chunk it stands in. */
    public AABB area() {
        return area(setting(BDMachineSettings.RANGE.get()), worldPosition, level);
    }

    /** A range around {@code at}: a cube of the range's radius, or the whole column of the chunk {@code at} is in. */
    public static AABB area(HopperRangeMode range, BlockPos at, Level level) {
        // Each radius constant's ordinal must be its index in RADII. The block's unit box grows by
        // the radius on every side, so radius 2 gives a cube five blocks wide.
        if (range != HopperRangeMode.CHUNK_MODE) return new AABB(at).inflate(RADII[range.ordinal()]);
        // This rounds down to the chunk's corner, negatives included: x = -5 gives -16, and x = 37
        // gives 32.
        int x = at.getX() >> 4 << 4;
        int z = at.getZ() >> 4 << 4;
        // The column spans the level's whole build height.
        return new AABB(x, level.getMinBuildHeight(), z, x + 16, level.getMaxBuildHeight(), z + 16);
    }

    @Override
    public void workContent() {
        DimensionsNet net = getNet();
        if (net == null) return;
        UnifiedStorage storage = net.getUnifiedStorage();
        AABB area = area();
        if (setting(BDMachineSettings.COLLECT_ITEMS.get()) == HopperItemMode.ALLOW) {
            // With components matched, a stack carrying its own components meets the marks exactly.
            boolean components = setting(BDMachineSettings.COLLECT_COMPONENTS.get()) == HopperNBTMode.ALLOW;
            for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, area)) {
                ItemStack stack = entity.getItem();
                ItemStackKey key = new ItemStackKey(stack);
                if (!passes(key, components && ItemStackHelper.hasExtraComponents(stack))) continue;
                // Whatever the network refuses stays on the ground as a smaller stack. The entity
                // is removed only when all of it went in.
                long left = storage.insert(key, stack.getCount(), false).amount();
                if (left == 0) entity.discard();
                else entity.setItem(stack.copyWithCount((int) left));
            }
        }
        if (setting(BDMachineSettings.COLLECT_EXPERIENCE.get()) == HopperXpMode.ALLOW) {
            // This key only names the experience fluid. The amount moved is each orb's value, one
            // mB per point.
            FluidStackKey xp = new FluidStackKey(new FluidStack(BDFluids.XP_FLUID.source(), 1));
            for (ExperienceOrb orb : level.getEntitiesOfClass(ExperienceOrb.class, area)) {
                // An orb is taken only whole: a simulated insert must leave nothing over before
                // the real one runs, so an orb is never split.
                if (!passes(xp, false) || storage.insert(xp, orb.getValue(), true).amount() > 0) continue;
                storage.insert(xp, orb.getValue(), false);
                orb.discard();
            }
        }
        if (setting(BDMachineSettings.COLLECT_FLUIDS.get()) == HopperFluidMode.ALLOW) {
            // Every block in the range is visited each cycle. Radius 10 is 21³ = 9,261 positions,
            // and a chunk column with 384 blocks of build height is 98,304. The box bounds are
            // whole numbers, and the upper ones are exclusive.
            for (int x = (int) area.minX; x < area.maxX; x++)
                for (int y = (int) area.minY; y < area.maxY; y++)
                    for (int z = (int) area.minZ; z < area.maxZ; z++) takeSource(storage, new BlockPos(x, y, z));
        }
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
        return new NetHopperMenu(containerId, playerInventory, getFilter(), this);
    }
}
