// Stand-in for NeoForge's FluidStack: a fluid and an amount in millibuckets. Nothing in the project sets data
// components on a fluid stack, so this one carries none: two stacks of the same fluid have the same components.
package net.neoforged.neoforge.fluids;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import java.util.stream.Stream;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);

    /**
     * This codec also carries an empty stack, as a zero amount with no id after it, and names the
     * fluid by its id text; NeoForge's STREAM_CODEC refuses an empty stack, which only its
     * OPTIONAL_STREAM_CODEC carries.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public FluidStack decode(RegistryFriendlyByteBuf buf) {
            int amount = ByteBufCodecs.VAR_INT.decode(buf);
            if (amount <= 0) return EMPTY;
            return new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.STREAM_CODEC.decode(buf)), amount);
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, FluidStack stack) {
            ByteBufCodecs.VAR_INT.encode(buf, stack.getAmount());
            if (!stack.isEmpty()) ResourceLocation.STREAM_CODEC.encode(buf, BuiltInRegistries.FLUID.getKey(stack.fluid));
        }
    };

    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    public FluidStack copy() {
        return copyWithAmount(amount);
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public Component getHoverName() {
        return Component.translatable(getFluid().getDescriptionId());
    }

    public Stream<TagKey<Fluid>> getTags() {
        return BuiltInRegistries.FLUID.getTags(getFluid());
    }

    public static boolean isSameFluid(FluidStack a, FluidStack b) {
        return a.getFluid() == b.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) {
        return isSameFluid(a, b);
    }

    public static int hashFluidAndComponents(FluidStack stack) {
        return stack.getFluid().hashCode();
    }

    /**
     * An empty stack is saved here as the empty fluid with amount 0, where NeoForge's save throws
     * on an empty stack.
     */
    public Tag save(HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.FLUID.getKey(getFluid()).toString());
        tag.putInt("amount", getAmount());
        return tag;
    }

    public static FluidStack parseOptional(HolderLookup.Provider provider, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        Fluid fluid = BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("id")));
        return fluid == null ? EMPTY : new FluidStack(fluid, tag.getInt("amount"));
    }

    @Override
    public String toString() {
        return getAmount() + " " + getFluid();
    }
}
