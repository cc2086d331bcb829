// Stand-in for NeoForge's Capabilities: the capabilities NeoForge defines, with the handler NeoForge itself gives
// filled buckets (their one tank holds the bucket's fluid, 1000 mB, drained only whole).
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;
import net.neoforged.neoforge.items.IItemHandler;

public final class Capabilities {
    private Capabilities() {
    }

    public static final class ItemHandler {
        public static final BlockCapability<IItemHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "item_handler"), IItemHandler.class);
    }

    public static final class EnergyStorage {
        public static final BlockCapability<IEnergyStorage, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "energy"), IEnergyStorage.class);
    }

    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK =
                BlockCapability.createSided(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler"), IFluidHandler.class);
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM =
                ItemCapability.createVoid(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_handler_item"), IFluidHandlerItem.class);

        static {
            // Any BucketItem stack gets this handler, an empty bucket included, but an empty
            // bucket's tank stays empty because fill always refuses.
            ITEM.registerProvider(stack -> stack.getItem() instanceof BucketItem ? new BucketHandler(stack) : null);
        }

        private FluidHandler() {
        }
    }

    private static final class BucketHandler implements IFluidHandlerItem {
        private ItemStack container;

        BucketHandler(ItemStack container) {
            this.container = container;
        }

        private FluidStack held() {
            return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
                    ? new FluidStack(bucket.content, 1000) : FluidStack.EMPTY;
        }

        @Override
        public ItemStack getContainer() {
            return container;
        }

        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return held();
        }

        @Override
        public int getTankCapacity(int tank) {
            return 1000;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return true;
        }

        /**
         * Fill always gives 0 in this stub, unlike NeoForge's bucket wrapper, which fills a single
         * empty bucket with a whole bucket of fluid.
         */
        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return 0;
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return FluidStack.isSameFluid(resource, held()) ? drain(resource.getAmount(), action) : FluidStack.EMPTY;
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            FluidStack held = held();
            // There is no check that the stack holds exactly one bucket, unlike NeoForge, which
            // drains nothing from a stack of several.
            if (held.isEmpty() || maxDrain < 1000) {
                return FluidStack.EMPTY;
            }
            if (action.execute()) {
                container = new ItemStack(Items.BUCKET);
            }
            return held;
        }
    }
}
