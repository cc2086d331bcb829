// Stand-in for Minecraft's Registry: values by id, and ids by value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.List;
import java.util.Map;

import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation id);

    @Nullable
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    int size();

    /** The tags the value is in. */
    Stream<TagKey<T>> getTags(T value);

    /** Sets the registry's tags, as loading the data packs' tag files does. */
    void bindTags(Map<TagKey<T>, List<T>> tags);

    default Stream<T> stream() {
        return keySet().stream().map(this::get);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(id, value);
        return value;
    }
}
