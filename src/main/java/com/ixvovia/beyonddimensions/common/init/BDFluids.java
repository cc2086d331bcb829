/*
 * Registers each fluid as a bundle of five linked entries: fluid type, source and flowing fluid,
 * bucket and liquid block. One helper builds every bundle and records it in ALL. The helper only
 * queues suppliers, and the registries run them later, after the shared flowing-fluid properties
 * have been filled in. register(IEventBus) puts the fluid types, fluids and liquid blocks on the
 * mod bus, but the bucket is queued on BDItems.ITEMS and goes onto the bus with that register.
 */
package com.ixvovia.beyonddimensions.common.init;

import com.ixvovia.beyonddimensions.api.ids.BDConstants;
import com.ixvovia.beyonddimensions.common.fluid.XpFluid;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's fluids: each with its fluid type, source and flowing forms, bucket and liquid block.
 */
public final class BDFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, BDConstants.MODID);
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, BDConstants.MODID);
    /** The liquid blocks; apart from {@link BDBlocks#BLOCKS}, whose blocks are the placeable ones with loot. */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(BDConstants.MODID);
    /**
     * Holds one entry per register call, in call order; it is filled during static initialisation,
     * so it is complete once this class has been initialised.
     */
    public static final List<FluidEntry> ALL = new ArrayList<>();

    /**
     * For "xp_fluid" this queues the ids xp_fluid, flowing_xp_fluid, xp_fluid_bucket and
     * xp_fluid_block. It must stay below the three registers and ALL, because static fields
     * initialise in order and the helper uses them while this field is being set.
     */
    public static final FluidEntry XP_FLUID = register("xp_fluid", XpFluid.Source::new, XpFluid.Flowing::new);

    private BDFluids() {
    }

    /** One fluid's registered parts. */
    public record FluidEntry(DeferredHolder<FluidType, FluidType> type, DeferredHolder<Fluid, BaseFlowingFluid> sourceFluid,
                             DeferredHolder<Fluid, BaseFlowingFluid> flowingFluid, DeferredItem<BucketItem> bucket,
                             DeferredBlock<LiquidBlock> block) {
        /**
         * Resolves the holder, so it is only usable after the fluid registry has been filled.
         */
        public BaseFlowingFluid source() {
            return sourceFluid.get();
        }

        public BaseFlowingFluid flowing() {
            return flowingFluid.get();
        }
    }

    /**
     * The lambdas capture the one-element array and read its element only when the registry runs
     * them, which is after the last step has stored the properties there.
     */
    private static FluidEntry register(String name, Function<BaseFlowingFluid.Properties, BaseFlowingFluid> source,
                                       Function<BaseFlowingFluid.Properties, BaseFlowingFluid> flowing) {
        // The forms, bucket and block name each other, so the properties are made once all are registered.
        BaseFlowingFluid.Properties[] properties = new BaseFlowingFluid.Properties[1];
        // The type uses default FluidType properties.
        DeferredHolder<FluidType, FluidType> type = FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()));
        DeferredHolder<Fluid, BaseFlowingFluid> sourceFluid = FLUIDS.register(name, () -> source.apply(properties[0]));
        DeferredHolder<Fluid, BaseFlowingFluid> flowingFluid = FLUIDS.register("flowing_" + name, () -> flowing.apply(properties[0]));
        DeferredItem<BucketItem> bucket = BDItems.ITEMS.register(name + "_bucket", () -> new BucketItem(sourceFluid.get(), new Item.Properties()));
        DeferredBlock<LiquidBlock> block = BLOCKS.register(name + "_block",
                () -> new LiquidBlock(sourceFluid.get(), BlockBehaviour.Properties.of()));
        // The properties link the holders rather than built objects, so they can be assembled
        // before anything exists.
        properties[0] = new BaseFlowingFluid.Properties(type, sourceFluid, flowingFluid).bucket(bucket).block(block);
        FluidEntry entry = new FluidEntry(type, sourceFluid, flowingFluid, bucket, block);
        ALL.add(entry);
        return entry;
    }

    /**
     * Must be given the mod bus before the registries fill; the bucket is left out here because it
     * lives in BDItems.ITEMS.
     */
    public static void register(IEventBus modBus) {
        FLUID_TYPES.register(modBus);
        FLUIDS.register(modBus);
        BLOCKS.register(modBus);
    }
}
