// Stand-in for Minecraft's DataComponentMap: the components of an item stack by type.
package net.minecraft.core.component;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

public interface DataComponentMap {
    @Nullable
    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }
}
