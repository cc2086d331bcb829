// Stand-in for Minecraft's BuiltInRegistries: the game's registries, and the root registry that holds them all.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class BuiltInRegistries {
    /** Every registry by its id, in creation order: the game's first, then those of mods. */
    private static final Map<ResourceLocation, Registry<?>> ROOT = new LinkedHashMap<>();
    /** The root registry: every registry by its id. */
    public static final Map<ResourceLocation, Registry<?>> REGISTRY = java.util.Collections.unmodifiableMap(ROOT);

    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID);
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<Item> ITEM = create(Registries.ITEM);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU);

    private BuiltInRegistries() {
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new MappedRegistry<>(key);
        add(registry);
        return registry;
    }

    /** Adds a registry to the root (the new-registry event does this for mods' registries). */
    public static void add(Registry<?> registry) {
        if (ROOT.putIfAbsent(registry.key().location(), registry) != null) {
            throw new IllegalStateException("Duplicate registry " + registry.key().location());
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ROOT.get(key.location());
    }

    public static Iterable<Registry<?>> registries() {
        return ROOT.values();
    }
}
