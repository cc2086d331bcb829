// Stand-in for NeoForge's ItemCapability: a kind of handler an item stack can expose, with the providers that give it.
package net.neoforged.neoforge.capabilities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public final class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final List<Function<ItemStack, T>> providers = new ArrayList<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    /**
     * Each call makes a new one; NeoForge returns one per name.
     */
    public static <T> ItemCapability<T, Void> createVoid(ResourceLocation name, Class<T> type) {
        return new ItemCapability<>(name);
    }

    public ResourceLocation name() {
        return name;
    }

    /** What the capability-registration event does: a provider answers for the stacks it knows, null for others. */
    public void registerProvider(Function<ItemStack, T> provider) {
        providers.add(provider);
    }

    @Nullable
    public T getCapability(ItemStack stack) {
        for (Function<ItemStack, T> provider : providers) {
            T handler = provider.apply(stack);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }
}
