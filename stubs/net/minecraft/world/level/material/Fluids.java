// Stand-in for Minecraft's Fluids: the vanilla fluids, registered when the class loads.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Fluids {
    public static final Fluid EMPTY = register("empty");
    public static final FlowingFluid WATER = register("water", new Source());
    public static final FlowingFluid LAVA = register("lava", new Source());

    private Fluids() {
    }

    private static Fluid register(String name) {
        return register(name, new Fluid());
    }

    private static <T extends Fluid> T register(String name, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace(name), fluid);
    }

    /** A vanilla fluid's source form; the host has no flowing fluid, so it is its own flowing form too. */
    private static final class Source extends FlowingFluid {
        @Override
        public Fluid getSource() {
            return this;
        }

        @Override
        public Fluid getFlowing() {
            return this;
        }

        @Override
        public boolean isSource() {
            return true;
        }
    }
}
