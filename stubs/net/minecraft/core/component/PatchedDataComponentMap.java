// Stand-in for Minecraft's PatchedDataComponentMap: an item's default components with a stack's own changes on top.
package net.minecraft.core.component;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    /** Set values, and removals as empty optionals. */
    private final Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this.prototype = prototype;
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> patched = patch.get(type);
        return patched != null ? (T) patched.orElse(null) : prototype.get(type);
    }

    @Nullable
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        if (value == null) {
            remove(type);
        } else if (Objects.equals(value, prototype.get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return previous;
    }

    @Nullable
    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (prototype.get(type) != null) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return previous;
    }

    public boolean isPatchEmpty() {
        return patch.isEmpty();
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new HashSet<>(prototype.keySet());
        patch.forEach((type, value) -> {
            if (value.isPresent()) {
                keys.add(type);
            } else {
                keys.remove(type);
            }
        });
        return keys;
    }

    public PatchedDataComponentMap copy() {
        PatchedDataComponentMap copy = new PatchedDataComponentMap(prototype);
        copy.patch.putAll(patch);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PatchedDataComponentMap m && m.prototype.equals(prototype) && m.patch.equals(patch);
    }

    @Override
    public int hashCode() {
        return prototype.hashCode() * 31 + patch.hashCode();
    }

    /** The stack's own changes: set values, and removals of defaults as empty optionals. */
    public Map<DataComponentType<?>, Optional<?>> asPatch() {
        return Map.copyOf(patch);
    }

    /**
     * Entries are kept as given, even a value equal to the default. Minecraft drops such entries
     * when it applies a patch.
     */
    public void applyPatch(Map<DataComponentType<?>, Optional<?>> changes) {
        patch.putAll(changes);
    }

    @Override
    public String toString() {
        return patch.toString();
    }
}
