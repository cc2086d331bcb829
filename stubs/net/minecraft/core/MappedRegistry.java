// Stand-in for Minecraft's MappedRegistry: the registry implementation, in registration order.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final BiMap<ResourceLocation, T> byId = HashBiMap.create();
    private final Set<ResourceLocation> order = new LinkedHashSet<>();
    private Map<TagKey<T>, List<T>> tags = Map.of();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Nothing is frozen in this stub, so registration is accepted at any time. Minecraft's
     * MappedRegistry is frozen after loading and then refuses new entries.
     */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
        byId.put(id, value);
        order.add(id);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        return byId.inverse().get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(order);
    }

    @Override
    public int size() {
        return order.size();
    }

    @Override
    public Stream<TagKey<T>> getTags(T value) {
        return tags.entrySet().stream().filter(tag -> tag.getValue().contains(value)).map(Map.Entry::getKey);
    }

    @Override
    public void bindTags(Map<TagKey<T>, List<T>> tags) {
        this.tags = new LinkedHashMap<>(tags);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
