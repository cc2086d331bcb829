// Stand-in for Minecraft's Item: one kind of item, named by its registry id.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ItemLike;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Item implements ItemLike {
    private final Properties properties;
    private final DataComponentMap components;
    private final net.minecraft.core.Holder<Item> builtInRegistryHolder = new net.minecraft.core.Holder.Direct<>(this);

    public Item(Properties properties) {
        this.properties = properties;
        Map<DataComponentType<?>, Object> defaults = Map.copyOf(properties.components);
        // The map holds only the components given through Properties.component; Minecraft's Item
        // also starts from common defaults such as the max stack size component, which this stub
        // keeps apart in Properties.
        this.components = new DataComponentMap() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T get(DataComponentType<? extends T> type) {
                return (T) defaults.get(type);
            }

            @Override
            public Set<DataComponentType<?>> keySet() {
                return defaults.keySet();
            }
        };
    }

    @Override
    public Item asItem() {
        return this;
    }

    public net.minecraft.core.Holder<Item> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }

    public DataComponentMap components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return properties.maxStackSize;
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : id.toLanguageKey("item");
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // This stub always passes, even for an item with a food component such as bread, which
        // Minecraft's Item starts eating when the player can eat.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Each tick while the stack is in an entity's inventory (a player's, on the server). */
    public void inventoryTick(ItemStack stack, Level level, net.minecraft.world.entity.Entity entity, int slot, boolean selected) {
    }

    /** Adds the item's own lines below the name in its tooltip. */
    public void appendHoverText(ItemStack stack, TooltipContext context, java.util.List<Component> tooltip, TooltipFlag flag) {
    }

    /** What is left of the item after it is used up in crafting or as fuel, or null. */
    public Item getCraftingRemainingItem() {
        return properties.craftingRemainder;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    /** What a tooltip is shown in. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();
        private int maxStackSize = 64;
        private Item craftingRemainder;

        public Properties craftingRemainder(Item remainder) {
            this.craftingRemainder = remainder;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
