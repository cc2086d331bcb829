// Stand-in for Minecraft's Blocks: the vanilla blocks the host needs (air, the empty block; water and lava sources).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("air"),
            new Block(BlockBehaviour.Properties.of()));
    public static final Block WATER = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("water"),
            new LiquidBlock(net.minecraft.world.level.material.Fluids.WATER, BlockBehaviour.Properties.of()));
    public static final Block LAVA = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("lava"),
            new LiquidBlock(net.minecraft.world.level.material.Fluids.LAVA, BlockBehaviour.Properties.of()));

    private Blocks() {
    }
}
